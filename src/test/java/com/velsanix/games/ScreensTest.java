/*
 * Tests the drawer's notification, group and how-to screens, each filled from the test server's
 * replies. It also checks that the how-to screen's video player is added only once, even when its
 * host activity is recreated.
 */
package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.fragment.HowToUseFragment;
import com.velsanix.games.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTest {
    /**
     * Drawer row positions, used the same way as EarningTest's constants.
     */
    static final int NOTIFICATION = 6, GROUP = 7, HOW_TO_USE = 8;

    static View row(MainActivity main, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) main.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void notificationListShowsServerNotifications() throws Exception {
        login("9876543210", "secret");
        // Adding a bonus gives the server one notification to list.
        post("Android/AddBonus");
        MainActivity main = show(NOTIFICATION);
        assertEquals("Rs 1 credited for Daily Bonus", text(row(main, R.id.lvNotification, 0), R.id.tvNotification));
    }

    @Test
    public void groupsShowNameAndMemberCount() {
        MainActivity main = openScreen(GROUP);
        assertEquals("Daily Earners", text(row(main, R.id.gvGroup, 0), R.id.tvName));
        // The first group counts the logged-in user as its one member; the second group has none.
        assertEquals("1", text(row(main, R.id.gvGroup, 0), R.id.tvCount));
        assertEquals("0", text(row(main, R.id.gvGroup, 1), R.id.tvCount));
    }

    @Test
    public void howToShowsTextAndPlaysServerVideo() {
        MainActivity main = openScreen(HOW_TO_USE);
        assertTrue(text(main.getWindow().getDecorView(), R.id.tv_howtousetext).startsWith("How to earn"));
        // The video id comes from the server and is kept in the static AppUtils.videoId.
        assertEquals("howto-video-1", AppUtils.videoId);
        ViewGroup player = (ViewGroup) main.findViewById(R.id.youtube_layout);
        assertEquals("Video howto-video-1 playing", ((android.widget.TextView) player.getChildAt(0)).getText().toString());
    }

    @Test
    public void howToRecreatedKeepsOnePlayer() {
        login("9876543210", "secret");
        // A bare FragmentActivity hosts the fragment, so MainActivity plays no part in this test.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HowToUseFragment()).commitNow();
        idle();
        // Recreating restores the fragment from saved state and builds its view again; the count
        // check shows that the player view is not added a second time.
        host.recreate();
        idle();
        ViewGroup player = (ViewGroup) host.get().findViewById(R.id.youtube_layout);
        assertEquals(1, player.getChildCount());
        assertEquals("Video howto-video-1 playing", ((android.widget.TextView) player.getChildAt(0)).getText().toString());
    }
}
