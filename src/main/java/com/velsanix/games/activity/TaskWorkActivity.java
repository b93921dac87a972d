/*
 * Shows one task app from the map TaskAssignActivity passed, starts a TimerView with the app's
 * Time value, and opens the app's store page on a tap. Before leaving for the store, onClick
 * stores what the later install report needs: the pending flag and the referral code in Utils, and
 * the start time in PrefManager. saveTaskResult is the static entry point for that report. It
 * posts the user id, status, remark, package and referral code on a background thread.
 */
package com.velsanix.games.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.PrefManager;
import com.velsanix.games.util.Prefs;
import com.velsanix.games.util.Utils;

import java.util.HashMap;

/**
 * One task app (extra "app"): a timer for the task's time, and a button that opens the app's store
 * page and leaves the install pending until InstallBroadcast reports it.
 */
public class TaskWorkActivity extends Activity implements View.OnClickListener {
    private HashMap<String, String> app;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_work);
        // The map must hold AppName, and a Time that parses as an int, since parseInt throws on
        // anything else, including a missing value.
        app = (HashMap<String, String>) getIntent().getSerializableExtra("app");
        ((TextView) findViewById(R.id.tvAppName)).setText(app.get(ApiConstants.APP_NAME));
        ((TimerView) findViewById(R.id.timerView)).start(Integer.parseInt(app.get(ApiConstants.TIME)));
        findViewById(R.id.btnInstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set before startActivity, so the pending state is already in place when the store page
        // opens.
        Utils.installPending = true;
        Utils.referrer = app.get(ApiConstants.REFER_CODE);
        PrefManager.setInstallTime(System.currentTimeMillis());
        // The market-scheme URI names the package, so a store app opens on that app's own page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.get(ApiConstants.PACKAGE_NAME))));
    }

    /**
     * Reports an install to the server off the main thread; the server credits the app's reward.
     */
    public static void saveTaskResult(String installStatus, String remark, String packageName, String referrer) {
        // Static, so it needs no activity. The values must come in the order status, remark,
        // package name, referral code, because doInBackground reads them by index 0 to 3.
        new SaveTaskResultTask().execute(installStatus, remark, packageName, referrer);
    }

    private static class SaveTaskResultTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... values) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ApiConstants.USER_ID, Prefs.getUserId());
            map.put(ApiConstants.INSTALL_STATUS, values[0]);
            map.put(ApiConstants.REMARK, values[1]);
            map.put(ApiConstants.PACKAGE_NAME, values[2]);
            map.put(ApiConstants.REFER_CODE, values[3]);
            return AppUtils.postRequest(ApiConstants.TASK_RESULT, map);
        }
    }
}
