/*
 * Turns pushed messages from the messaging service into system notifications. The service
 * registers under Utils.SENDER_ID. onMessage and onDeletedMessages both end in showNotification,
 * which uses the login state and a code string to choose the screen a tap opens, then posts a
 * notification with sound and vibration under a random id. The other callbacks only log, except
 * onRecoverableError, which returns whatever the base class decides.
 */
package com.velsanix.games;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.velsanix.games.activity.LoginActivity;
import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.util.PrefManager;
import com.velsanix.games.util.Utils;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {
  private static final String TAG = "GCMIntentService";

  public GCMIntentService() {
    super(Utils.SENDER_ID);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void showNotification(Context context, String msg, String code) {
    Random random = new Random();
    int MIN = 1000;
    int MAX = 9999;
    // The id falls between 1000 and 9998, because nextInt(8999) returns 0 to 8998. Two
    // notifications rarely share an id, and a shared id would replace the earlier notification.
    int NOTIFY_ID = random.nextInt(MAX - MIN) + MIN;
    Intent notificationIntent = null;
    try {
      // With no login token a tap always opens LoginActivity, whatever the code. Code "1" opens
      // MainActivity with extra "notification", code "3" opens it with extra "wallet", and any
      // other code opens it at Home.
      if (PrefManager.getLoginToken().isEmpty()) {
        notificationIntent = new Intent(getApplicationContext(), LoginActivity.class);
      } else if (code.equals("1")) {
        notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("isFromNotification", "notification");
      } else if (code.equals("3")) {
        notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("isFromNotification", "wallet");
      }else {
        notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
      }
      // CLEAR_TOP brings an already open instance of the target screen forward and closes the
      // screens above it, instead of stacking a new copy.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The request code is the notification's id, so FLAG_CANCEL_CURRENT does not cancel the
    // PendingIntent of an earlier notification. Android 12 and later refuse one without a
    // mutability flag.
    PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFY_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Resources res = context.getResources();
    Notification.Builder builder = new Notification.Builder(context);
    // Auto-cancel removes the notification once it is tapped. The title and ticker are always the
    // app name; only the body text comes from the message.
    builder.setContentIntent(contentIntent)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
            .setTicker(getString(R.string.app_name))
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(msg);
    Notification notification = builder.build();
    // The defaults are added to the built Notification itself, so the device's standard vibration
    // and sound play with it.
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_SOUND;
    notificationManager.notify(NOTIFY_ID, notification);
  }

  @Override
  protected void onDeletedMessages(Context context, int total) {
    Log.e(TAG, "Received deleted messages notification");
    String message = context.getString(R.string.app_name);
    // When the server reports that pending messages were dropped, a generic notification with the
    // app name is shown under code 1. For a logged-in user, a tap opens the notification screen.
    showNotification(context, message, "1");
  }

  @Override
  protected void onMessage(Context context, Intent intent) {
    Log.e(TAG, "Received message");
    // A message that lacks either extra produces no notification.
    if (intent.getExtras().containsKey("message") && intent.getExtras().containsKey("code")) {
      showNotification(context, intent.getExtras().getString("message"), intent.getExtras().getString("code"));
    }
  }

  @Override
  protected boolean onRecoverableError(Context context, String errorId) {
    Log.e(TAG, "Received Recoverable Error: " + errorId);
    return super.onRecoverableError(context, errorId);
  }

  @Override
  public void onError(Context context, String errorId) {
    Log.e(TAG, "Received error: " + errorId);
  }

  @Override
  protected void onRegistered(Context context, String registrationId) {
    Log.e(TAG, "Device registered: regId = " + registrationId);
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.e(TAG, "Device unregistered");
  }
}
