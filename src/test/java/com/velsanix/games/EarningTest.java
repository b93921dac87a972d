/*
 * Tests the wallet screens reached from MainActivity's drawer: the earning summary, transfer and
 * recharge, and their two history lists. Each test first logs in and has the server credit an app
 * through loginWithCredit. It then adds bonus, transfer or recharge records with post before
 * opening a screen with show, so the screen reads those records from the server when it loads.
 * Figures are compared as rendered text, and toast reads the latest Toast to check both the local
 * form checks and the server's replies.
 */
package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.velsanix.games.activity.EarningTransferhistory;
import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.activity.RechargeHistoryActivity;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class EarningTest extends AppTest {
    /**
     * Drawer row positions passed to show; they follow the drawer's row order.
     */
    static final int EARNING = 2, TRANSFER = 3, RECHARGE = 4;

    /** Logs in and has the server credit task 6's first app (Rs 12, with its refer code). */
    static void loginWithCredit() throws Exception {
        login("9876543210", "secret");
        post(ApiConstants.TASK_RESULT, ApiConstants.INSTALL_STATUS, "1",
                ApiConstants.PACKAGE_NAME, "com.tasks.starjump", ApiConstants.REFER_CODE, "VX1T6A");
    }

    /**
     * Reads the seven figures in a fixed order (total, earning, referral, Paytm, pending, bonus,
     * withdraw), so every expected array below must use the same order.
     */
    static String[] figures(View view) {
        int[] ids = {R.id.tvTotalEarning, R.id.tvEarning, R.id.tvReferral, R.id.tvPaytm, R.id.tvPending, R.id.tvBonus, R.id.tvWithdraw};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = text(view, ids[i]);
        return texts;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void earningShowsAllFiguresAndPullRefreshesThem() throws Exception {
        loginWithCredit();
        post(ApiConstants.TASK_APPS, ApiConstants.TASK, "6");
        post("Android/AddBonus");
        post(ApiConstants.URL_TRANSFER, ApiConstants.APP, "Paytm", ApiConstants.MOBILE, "9876543210", ApiConstants.AMOUNT, "3");
        post(ApiConstants.RECHARGE, ApiConstants.OPERATOR, "Jio", ApiConstants.MOBILE_NO, "9876543210", ApiConstants.AMOUNT, "2");
        View view = show(EARNING).findViewById(R.id.main_swipe);
        // Worked through: total 13 = Rs 12 credit + Rs 1 bonus; withdraw 5 = 3 to Paytm + 2
        // recharge; earning 8 = 13 − 5; Paytm 3 and referral 12.
        assertEquals("[13, 8, 12, 3, 12, 1, 5]", java.util.Arrays.toString(figures(view)));
        assertTrue(AppUtils.userFlag);

        post(ApiConstants.TASK_RESULT, ApiConstants.INSTALL_STATUS, "1", ApiConstants.PACKAGE_NAME, "com.tasks.ludoclub", ApiConstants.REFER_CODE, "");
        // Reads the listener from SwipeRefreshLayout's private mListener field and calls onRefresh
        // directly, which runs the same reload as a pull gesture without faking touch events.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(view, "mListener").onRefresh();
        idle();
        // The ludoclub credit adds 12, so total is 25 and earning 20 = 25 − 5; referral stays 12
        // because this credit was posted with an empty refer code.
        assertEquals("[25, 20, 12, 3, 0, 1, 5]", java.util.Arrays.toString(figures(view)));
    }

    @Test
    public void transferChecksItsFormAndTakesFromBalance() throws Exception {
        loginWithCredit();
        MainActivity main = show(TRANSFER);
        View ok = main.findViewById(R.id.btn_ok);
        // The empty form is refused before any request is made, since no app is chosen in the
        // spinner yet.
        ok.performClick();
        assertEquals("please select any one application", toast());

        ((Spinner) main.findViewById(R.id.spinner_app)).setSelection(1);
        // The selection callback reaches the listener only after the looper runs, so the test
        // idles before pressing OK.
        idle();
        // Five digits fail the ten-digit check on the device side.
        type(main, R.id.et_mobileno, "98765");
        ok.performClick();
        assertEquals(string(R.string.enter_mobileno10), toast());

        type(main, R.id.et_mobileno, "9876543210");
        type(main, R.id.et_amount, "5");
        ok.performClick();
        idle();
        assertEquals("Rs 5 transferred to Paytm 9876543210", toast());
        // A successful transfer clears the amount field; reading it through the decor view finds
        // the field wherever it sits in the window.
        assertEquals("", text(main.getWindow().getDecorView(), R.id.et_amount));
        // The balance of 7 is the Rs 12 credit minus the Rs 5 just transferred.
        assertEquals(7, post("Android/getUserBalance").getInt(ApiConstants.EARNING));

        type(main, R.id.et_mobileno, "9876543210");
        type(main, R.id.et_amount, "50");
        ok.performClick();
        idle();
        // The refusal names the current balance of 7, against the 50 asked for.
        assertEquals("Insufficient balance: you have Rs 7", toast());
    }

    @Test
    public void rechargeNeedsAnOperator() throws Exception {
        loginWithCredit();
        MainActivity main = show(RECHARGE);
        type(main, R.id.etMobileNo, "9876543210");
        type(main, R.id.etAmount, "10");
        // The number and amount are filled, but no operator tile has been tapped yet, so the click
        // is refused.
        main.findViewById(R.id.btnRecharge).performClick();
        assertEquals(string(R.string.plzSelectNetwork), toast());

        ((ViewGroup) main.findViewById(R.id.linear)).getChildAt(1).performClick();
        // The tile tapped just before, the second child of R.id.linear, picks Jio, as the success
        // toast confirms.
        main.findViewById(R.id.btnRecharge).performClick();
        idle();
        assertEquals("Rs 10 Jio recharge done for 9876543210", toast());
        assertEquals("", text(main.getWindow().getDecorView(), R.id.etMobileNo));

        // Pointing the base URL away from the test server makes the request fail, so the screen
        // shows no_answer; startServer resets the URL for the next test.
        ApiConstants.BASE_URL = "http://localhost:1/";
        type(main, R.id.etMobileNo, "9876543210");
        type(main, R.id.etAmount, "10");
        main.findViewById(R.id.btnRecharge).performClick();
        idle();
        assertEquals(string(R.string.no_answer), toast());
    }

    /**
     * Builds the row view straight from the adapter, so it can be read without the list having
     * laid out.
     */
    static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void receiveHistoryOpensFromRechargeAndListsCredits() throws Exception {
        loginWithCredit();
        post("Android/AddBonus");
        MainActivity main = show(RECHARGE);
        main.findViewById(R.id.tv_history).performClick();
        // Robolectric only records started activities, so the history screen is started by hand
        // from the intent that the click produced.
        Activity history = start(RechargeHistoryActivity.class, shadowOf(main).getNextStartedActivity());
        View bonus = row(history, R.id.lvreceiveHistory, 0);
        assertEquals("Daily Bonus", text(bonus, R.id.appname));
        assertEquals("Rs 1", text(bonus, R.id.tvAmount));
        // The bonus row's date is today in dd MMM yyyy with English month names.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), text(bonus, R.id.tvDate));
        // The bonus, added after the Star Jump credit, is listed above it.
        assertEquals("Star Jump", text(row(history, R.id.lvreceiveHistory, 1), R.id.appname));
    }

    @Test
    public void walletHistoryOpensFromTransferAndListsTransfersAndRecharges() throws Exception {
        loginWithCredit();
        post(ApiConstants.URL_TRANSFER, ApiConstants.APP, "Paytm", ApiConstants.MOBILE, "9876543210", ApiConstants.AMOUNT, "3");
        post(ApiConstants.RECHARGE, ApiConstants.OPERATOR, "Jio", ApiConstants.MOBILE_NO, "9123456780", ApiConstants.AMOUNT, "2");
        MainActivity main = show(TRANSFER);
        main.findViewById(R.id.btn_transferhistory).performClick();
        Activity history = start(EarningTransferhistory.class, shadowOf(main).getNextStartedActivity());
        // The recharge, made after the transfer, is row 0, and it shows the recharged number
        // 9123456780 rather than the login number.
        View recharge = row(history, R.id.lvWalletHistory, 0);
        assertEquals("Jio", text(recharge, R.id.appname));
        assertEquals("9123456780", text(recharge, R.id.tvMobile));
        assertEquals("Rs 2", text(recharge, R.id.tvAmount));
        assertEquals("Paytm", text(row(history, R.id.lvWalletHistory, 1), R.id.appname));

        // A view made again without onCreate, as on return from the back stack, keeps the rows.
        FragmentManager manager = ((FragmentActivity) history).getSupportFragmentManager();
        // The history screen's fragment sits in android.R.id.content; detaching it destroys its
        // view but keeps the fragment instance and its fields.
        Fragment screen = manager.findFragmentById(android.R.id.content);
        // commitNow runs each transaction at once, so the view is gone before attach builds it
        // again.
        manager.beginTransaction().detach(screen).commitNow();
        manager.beginTransaction().attach(screen).commitNow();
        assertEquals("Jio", text(row(history, R.id.lvWalletHistory, 0), R.id.appname));
    }
}
