/*
 * Tests push handling end to end. push builds a C2DM RECEIVE broadcast and AppTest.broadcast
 * delivers it to the manifest's receiver, which starts GCMIntentService. The started intent is
 * then run through the service's onHandleIntent by hand. Each case checks the notification that
 * was posted: its text, and the screen and isFromNotification extra of the intent it opens, which
 * depend on the message code and on whether a user is logged in.
 */
package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velsanix.games.activity.LoginActivity;
import com.velsanix.games.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {
    /** Hands a push through the manifest's receiver to GCMIntentService; returns what it posted. */
    static List<Notification> push(String... extras) throws Exception {
        // An intent filter matches only if it lists every category the intent carries, so the
        // receiver's filter must include the app's package for the broadcast to reach it.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.velsanix.games");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        broadcast(intent);
        // Robolectric only records the startService call and does not run the IntentService work,
        // so that work is driven below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create() runs onCreate, then onHandleIntent is called directly on the test thread, so
        // the notification exists once it returns.
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Clearing the posted notifications makes each push call return only its own.
        manager.cancelAll();
        return posted;
    }

    static Intent opens(Notification notification) {
        // Robolectric's PendingIntent shadow keeps the intent it was made from.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushCodeOpensItsScreenWhenLoggedIn() throws Exception {
        login("9876543210", "secret");
        List<Notification> posted = push("message", "Rs 5 credited", "code", "1");
        assertEquals(1, posted.size());
        assertEquals("Rs 5 credited", shadowOf(posted.get(0)).getContentText().toString());
        // Code 1 opens the notification screen, code 3 opens the wallet screen, and code 2 opens
        // MainActivity with no extra.
        assertEquals(MainActivity.class.getName(), opens(posted.get(0)).getComponent().getClassName());
        assertEquals("notification", opens(posted.get(0)).getStringExtra("isFromNotification"));
        assertEquals("wallet", opens(push("message", "Transfer done", "code", "3").get(0)).getStringExtra("isFromNotification"));
        Intent other = opens(push("message", "Hello", "code", "2").get(0));
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        assertNull(other.getStringExtra("isFromNotification"));
    }

    @Test
    public void pushWithoutTokenOpensLogin() throws Exception {
        // No user has logged in, so no token is stored and the tap opens LoginActivity.
        Notification posted = push("message", "Welcome", "code", "3").get(0);
        assertEquals(LoginActivity.class.getName(), opens(posted).getComponent().getClassName());
    }

    @Test
    public void deletedMessagesNoticeShowsAppName() throws Exception {
        login("9876543210", "secret");
        // A deleted_messages push goes to onDeletedMessages rather than onMessage, and the notice
        // shows the app name.
        Notification posted = push("message_type", "deleted_messages", "total_deleted", "3").get(0);
        assertEquals("Powerfull Battleship", shadowOf(posted).getContentText().toString());
        assertEquals("notification", opens(posted).getStringExtra("isFromNotification"));
    }

    @Test
    public void pushWithoutCodePostsNothing() throws Exception {
        assertTrue(push("message", "No code").isEmpty());
    }
}
