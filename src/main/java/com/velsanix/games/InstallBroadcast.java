/*
 * Marks a pending install task as done when a package broadcast arrives. The first broadcast after
 * Utils.installPending is set clears the flag and the stored install time. It then saves the task
 * result with the package name from the data URI and the stored referrer, and finally empties the
 * referrer.
 */
package com.velsanix.games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsanix.games.activity.TaskWorkActivity;
import com.velsanix.games.util.PrefManager;
import com.velsanix.games.util.Utils;

public class InstallBroadcast extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    String packageName = intent.getData().getEncodedSchemeSpecificPart();
    if (Utils.installPending) {
      Utils.installPending = false;
      PrefManager.setInstallTime(0L);
      TaskWorkActivity.saveTaskResult("1", "", packageName, Utils.referrer);
      Utils.referrer = "";
    }
  }
}
