/*
 * Stand-in for the push service's client library (GCM): the receiver that the manifest registers
 * for push broadcasts; it hands each one to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the library's receiver, this one starts the service without taking a wake lock.
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
