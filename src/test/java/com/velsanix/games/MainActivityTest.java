/*
 * Tests MainActivity's navigation: drawer rows replace the fragment in R.id.content_frame and set
 * the action bar title, the isFromNotification extra chooses the first screen, and the home grid
 * opens ShowImageActivity's pager. The pager checks find each page fragment by the tag that
 * FragmentPagerAdapter gives it, so they see the fragment the pager really holds. That holds after
 * the activity is recreated and after the adapter's page names change.
 */
package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.activity.ShowImageActivity;
import com.velsanix.games.adapter.FragmentPagerAdapterImpl;
import com.velsanix.games.fragment.ContactUsFragment;
import com.velsanix.games.fragment.HomeFragment;
import com.velsanix.games.fragment.NotificationFragment;
import com.velsanix.games.fragment.WalletHistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {
    static Fragment screen(MainActivity main) {
        // The current screen is whatever fragment sits in content_frame; a drawer click or the
        // start extra replaces it.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerRowShowsItsScreenAndTitle() {
        MainActivity main = openScreen(9);
        assertTrue(screen(main) instanceof ContactUsFragment);
        assertEquals("Contact Us", main.getActionBar().getTitle().toString());
        assertTrue(screen(main).getView().isShown());
        // The mail address is the second child of the fragment's root view, so this check depends
        // on the layout's order.
        TextView mail = (TextView) ((ViewGroup) screen(main).getView()).getChildAt(1);
        assertEquals(main.getString(R.string.contact_mail), mail.getText().toString());
    }

    @Test
    public void notificationExtraOpensItsScreen() {
        login("9876543210", "secret");
        Intent intent = new Intent().putExtra("isFromNotification", "notification");
        // Each start builds a new MainActivity from the same intent; the extra is overwritten
        // between starts, and a null intent gives the default home screen.
        assertTrue(screen(start(MainActivity.class, intent)) instanceof NotificationFragment);
        intent.putExtra("isFromNotification", "wallet");
        assertTrue(screen(start(MainActivity.class, intent)) instanceof WalletHistoryFragment);
        assertTrue(screen(start(MainActivity.class, null)) instanceof HomeFragment);
    }

    @Test
    public void homeImageTapOpensPagerAtThatImage() {
        MainActivity main = openScreen(0);
        GridView grid = (GridView) main.findViewById(R.id.gvhome);
        // The click goes to R.id.ll_imageadapter inside the grid cell, not to an item click on the
        // grid.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.ll_imageadapter).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // -1 is the default, so a missing extra fails the check instead of reading as 0.
        assertEquals(2, opened.getIntExtra("position", -1));

        ShowImageActivity pager = start(ShowImageActivity.class, opened);
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(R.mipmap.bat, pageImage(pager, 2));
    }

    /** The image resource that the pager's page at the position shows. */
    static int pageImage(ShowImageActivity pager, int position) {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        long id = ((FragmentPagerAdapter) viewPager.getAdapter()).getItemId(position);
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<item id>; getItemId
        // supplies the item id, which by default is the position.
        Fragment page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + id);
        ImageView image = (ImageView) page.getView().findViewById(R.id.yy);
        // Robolectric's drawable shadow records the resource id the drawable was loaded from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagerPagesSurviveRecreateAndFollowNewNames() {
        openScreen(0);
        ActivityController<ShowImageActivity> controller = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent().putExtra("position", 2)).setup();
        // recreate destroys the activity and builds a new one from saved state; the
        // FragmentManager restores the old page fragments, and those must still show the right
        // image.
        controller.recreate();
        idle();
        // After recreate, controller.get() returns the new activity instance.
        assertEquals(R.mipmap.bat, pageImage(controller.get(), 2));

        ViewPager viewPager = (ViewPager) controller.get().findViewById(R.id.pager);
        FragmentPagerAdapterImpl adapter = (FragmentPagerAdapterImpl) viewPager.getAdapter();
        // With the names cup, bat, star, ball, position 2 becomes star; the check after
        // notifyDataSetChanged shows the page at that position follows the new names.
        adapter.setPageNames(new String[]{"cup", "bat", "star", "ball"});
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(R.mipmap.star, pageImage(controller.get(), 2));
    }
}
