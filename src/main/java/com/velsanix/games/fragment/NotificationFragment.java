/*
 * Shows a pull-to-refresh list of notification rows fetched by a POST to the notifications
 * endpoint. onCreate starts the first load before any view exists, so NotificationTask shows a
 * progress dialog for it. Swipes start later loads, which use the refresh spinner instead. Each
 * reply builds a new row list and binds a new adapter to the ListView. onResume and onDestroy set
 * and clear the shared AppUtils.fragmentActive flag.
 */
package com.velsanix.games.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velsanix.games.R;
import com.velsanix.games.adapter.NotificationListAdapter;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    /**
     * Rows parsed from the last reply, one JSONObject per element of the data array; each reply
     * replaces the list rather than clearing it.
     */
    private ArrayList<JSONObject> notifications;
    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;

    private void initViews(View v) {
        // Kept with the fragment, so a view made again lists the rows already loaded.
        if (notifications == null)
            notifications = new ArrayList<>();
        listView = (ListView) v.findViewById(R.id.lvNotification);
        // Binds the rows the field holds now; after a load, handleResponse swaps in a new adapter
        // instead of notifying this one.
        listView.setAdapter(new NotificationListAdapter(getActivity(), notifications));
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is already running once onRefresh fires, and only handleResponse
                // stops it, so it must be stopped here when no request is sent.
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new NotificationTask().execute();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load once per fragment instance, before onCreateView runs; with no
        // network nothing loads until the user swipes down.
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new NotificationTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification, container, false);
        initViews(v);
        return v;
    }

    private class NotificationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // the progress dialog is only needed before the views exist
            if (swipeRefresh == null)
                AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put("", "");

            return AppUtils.postRequest(ApiConstants.NOTIFICATIONS, map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handleResponse(result);
        }

        protected void handleResponse(String result) {
            try {
                // The spinner runs only when a swipe started this load; the first load uses the
                // dialog instead, which the next line hides.
                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);

                AppUtils.hideProgress();

                try {
                    // A new list rather than clear(), so the adapter already bound keeps its old
                    // rows until the new adapter is set below.
                    notifications = new ArrayList<>();
                    JSONObject jsonResponse = new JSONObject(result);
                    // getString also turns a JSON boolean true into "true", so either form passes
                    // the check below.
                    String status = jsonResponse.getString(ApiConstants.STATUS);

                    // Any other status leaves the shown list as it was and toasts the server's
                    // message.
                    if (status.equals("true")) {
                        JSONArray array = jsonResponse.getJSONArray(ApiConstants.DATA);
                        for (int i = 0; i < array.length(); i++) {
                            notifications.add(array.getJSONObject(i));
                        }

                        NotificationListAdapter adapter = new NotificationListAdapter(getActivity(), notifications);
                        listView.setAdapter(adapter);
                    } else
                        Toast.makeText(getActivity(), jsonResponse.getString(ApiConstants.MESSAGE),
                                Toast.LENGTH_LONG).show();
                } catch (JSONException jExcep) {
                    jExcep.printStackTrace();
                    // Reached when the reply is not a JSON object or lacks status, data or
                    // message; the shown list is left untouched.
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                // Any other exception while handling the reply is only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // fragmentActive is a static flag shared by every fragment in this package. It is set on resume
        // and cleared only on destroy, so it stays true while paused.
        AppUtils.fragmentActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.fragmentActive = true;
    }
}
