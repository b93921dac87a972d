/*
 * Fetches the apps of one task for the logged-in user, lists them, and hands a tapped app's data
 * to TaskWorkActivity. When the device is online, onCreate starts TaskAppsTask with the intent's
 * task value. The task posts the user id and task, turns each object in the answer's Data array
 * into a map of its fields, and swaps apps for the new list. The list view's adapter and
 * onItemClick both read that same list, so a row's position is also the index of its map.
 */
package com.velsanix.games.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsanix.games.R;
import com.velsanix.games.adapter.MoreAppAdapter;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the apps of one task (extra "task", "1" to "6"); tapping an app opens its TaskWorkActivity.
 */
public class TaskAssignActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView appList;
    /**
     * Stays empty until a successful answer. The adapter is set only after the list is filled, so
     * no tap can reach an empty list.
     */
    private ArrayList<HashMap<String, String>> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_assign);
        appList = (ListView) findViewById(R.id.lvApps);
        appList.setOnItemClickListener(this);
        // Offline, isNetworkAvailable shows its message and no adapter is ever set, so the list
        // stays blank.
        if (AppUtils.isNetworkAvailable(this, true))
            new TaskAppsTask().execute(getIntent().getStringExtra("task"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TaskWorkActivity.class);
        // HashMap is Serializable, so the map travels as a serializable extra and TaskWorkActivity
        // reads it back with getSerializableExtra.
        intent.putExtra("app", apps.get(position));
        startActivity(intent);
    }

    private class TaskAppsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(TaskAssignActivity.this);
        }

        @Override
        protected String doInBackground(String... task) {
            HashMap<String, String> map = new HashMap<>();
            // An empty user id goes out if no login has stored one.
            map.put(ApiConstants.USER_ID, Prefs.getUserId());
            map.put(ApiConstants.TASK, task[0]);
            return AppUtils.postRequest(ApiConstants.TASK_APPS, map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            try {
                JSONObject object = new JSONObject(result);
                if (object.getBoolean(ApiConstants.STATUS)) {
                    // Example: a Data array of two objects gives two maps, each holding that
                    // object's own keys, so rows 0 and 1 open those two apps.
                    apps = new ArrayList<>();
                    JSONArray array = object.getJSONArray(ApiConstants.DATA);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject app = array.getJSONObject(i);
                        HashMap<String, String> fields = new HashMap<>();
                        // Every key is copied, not only the ones the row shows, so
                        // TaskWorkActivity later finds AppName, Time, ReferCode and PackageName in
                        // the same map.
                        for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            fields.put(key, app.getString(key));
                        }
                        apps.add(fields);
                    }
                    appList.setAdapter(new MoreAppAdapter(TaskAssignActivity.this, apps));
                } else {
                    AppUtils.showMessage(object.getString(ApiConstants.MESSAGE));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessage(getString(R.string.no_answer));
            }
        }
    }
}
