/*
 * Tests the task flow. Drawer row 1's button opens TaskAssignActivity, which lists a task's apps;
 * a row opens TaskWorkActivity, and its install button sets a pending install with the app's refer
 * code and opens the store page. A PACKAGE_ADDED broadcast for that package then has the server
 * credit the reward, and only once. Every hop is started by hand from the intent that the previous
 * click produced, because Robolectric only records started activities.
 */
package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.activity.TaskAssignActivity;
import com.velsanix.games.activity.TaskWorkActivity;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TaskTest extends AppTest {
    static TaskAssignActivity openTask1() {
        MainActivity main = openScreen(1);
        main.findViewById(R.id.ibtnA).performClick();
        return start(TaskAssignActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Starts the install of task 1's first app and returns the store page it opened. */
    static Intent startInstall() {
        TaskAssignActivity task = openTask1();
        click((ListView) task.findViewById(R.id.lvApps), 0);
        TaskWorkActivity work = start(TaskWorkActivity.class, shadowOf(task).getNextStartedActivity());
        assertEquals("Word Hunt", text(work.getWindow().getDecorView(), R.id.tvAppName));
        work.findViewById(R.id.btnInstall).performClick();
        return shadowOf(work).getNextStartedActivity();
    }

    @Test
    public void taskListsItsAppsAndCopiesReferCode() {
        TaskAssignActivity task = openTask1();
        ListView list = (ListView) task.findViewById(R.id.lvApps);
        // Task 1 has two apps; row 1 is the second one.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ball Pop", text(row, R.id.tvAppName));
        assertEquals("VX1T1B", text(row, R.id.tvRefferCode));
        // The copy button puts that row's refer code on the clipboard.
        row.findViewById(R.id.ibtnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) task.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VX1T1B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void installStartSetsPendingAndOpensStorePage() {
        Intent store = startInstall();
        assertEquals(Uri.parse("market://details?id=com.tasks.wordhunt"), store.getData());
        assertTrue(Utils.installPending);
        // The first app's refer code is kept in the static Utils.referrer.
        assertEquals("VX1T1A", Utils.referrer);
    }

    @Test
    public void packageAddedAfterInstallCreditsRewardOnce() throws Exception {
        startInstall();
        // The package: data scheme is why AppTest.broadcast is used here, since the manifest's
        // filter matches on it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tasks.wordhunt"));
        broadcast(added);
        assertFalse(Utils.installPending);
        // Word Hunt's reward is Rs 2.
        assertEquals(2, post("Android/getUserBalance").getInt(ApiConstants.TOTAL_EARNING));

        // The flag was cleared by the first broadcast, so a second PACKAGE_ADDED credits nothing
        // and the total stays at 2.
        broadcast(added);
        assertEquals(2, post("Android/getUserBalance").getInt(ApiConstants.TOTAL_EARNING));
    }

    @Test
    public void bonusIsGrantedOnceADay() {
        MainActivity main = openScreen(1);
        main.findViewById(R.id.btnBonusBtn).performClick();
        idle();
        // Each press shows a new dialog; getLatestAlertDialog reads the one just shown.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Bonus", dialog.getTitle().toString());
        assertEquals("Rs 1 bonus credited", dialog.getMessage().toString());

        // A second press on the same day gets the refusal message.
        main.findViewById(R.id.btnBonusBtn).performClick();
        idle();
        dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Today's bonus is already credited. Come back tomorrow.", dialog.getMessage().toString());
    }
}
