/*
 * Stand-in for the push service's client library (GCM): the base service that GCMIntentService
 * extends. It hands each broadcast that GCMBroadcastReceiver passes on to the matching callback.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected abstract void onError(Context context, String errorId);

    /**
     * Returns whether the failed registration should be tried again; by default it should.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    /**
     * Unlike the library's onHandleIntent, this one releases no wake lock and never retries a
     * failed registration: every error goes to onError, and onRecoverableError is never called.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
            } else {
                onMessage(this, intent);
            }
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra("error")) {
                onError(this, intent.getStringExtra("error"));
            } else if (intent.hasExtra("unregistered")) {
                onUnregistered(this, intent.getStringExtra("unregistered"));
            } else {
                onRegistered(this, intent.getStringExtra("registration_id"));
            }
        }
    }
}
