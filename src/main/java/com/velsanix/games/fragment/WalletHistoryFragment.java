/*
 * Shows the user's wallet history in a pull-to-refresh list by posting the stored user id to the
 * wallet-history endpoint. onCreate starts the first load once per fragment instance, before
 * onCreateView, so that load shows a progress dialog. Swipes start later loads, which use the
 * refresh spinner. Each reply builds a new row list and binds a new adapter. onResume and
 * onDestroy set and clear AppUtils.fragmentActive.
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

import com.velsanix.games.R;
import com.velsanix.games.adapter.WalletHistoryAdapter;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryFragment extends Fragment {

    /**
     * Rows from the last reply, one JSONObject per element of the data array.
     */
    private ArrayList<JSONObject> walletHistory;
    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;

    private void initViews(View v) {
        // Kept with the fragment, so a view made again, as on return from the back stack, lists
        // the rows already loaded.
        if (walletHistory == null)
            walletHistory = new ArrayList<>();
        listView = (ListView) v.findViewById(R.id.lvWalletHistory);
        listView.setAdapter(new WalletHistoryAdapter(getActivity(), walletHistory));
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.main_swipe);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When no request is sent the spinner must be stopped here, because otherwise only
                // handleResponse stops it.
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new WalletHistoryTask().execute();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no network nothing loads until the user swipes down.
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new WalletHistoryTask().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paytm_transaction, container, false);
        initViews(v);
        return v;
    }

    private class WalletHistoryTask extends AsyncTask<Void, Void, String> {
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
            map.put(ApiConstants.USER_ID, Prefs.getUserId());
            return AppUtils.postRequest(ApiConstants.WALLET_HISTORY, map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handleResponse(result);
        }

        protected void handleResponse(String result) {
            try {
                // Called for every reply, whether a swipe or onCreate started the load; stopping a
                // spinner that is not running has no effect.
                swipeRefresh.setRefreshing(false);

                AppUtils.hideProgress();

                try {
                    // A new list rather than clear(), so the adapter bound in initViews keeps its
                    // rows until the new one is set below.
                    walletHistory = new ArrayList<>();
                    JSONObject jsonResponse = new JSONObject(result);
                    String status = jsonResponse.getString(ApiConstants.STATUS);

                    // getString also returns "true" for a JSON boolean true.
                    if (status.equals("true")) {
                        JSONArray array = jsonResponse.getJSONArray(ApiConstants.DATA);

                        for (int i = 0; i < array.length(); i++) {
                            walletHistory.add(array.getJSONObject(i));
                        }

                        WalletHistoryAdapter adapter = new WalletHistoryAdapter(getActivity(), walletHistory);
                        listView.setAdapter(adapter);
                    } else {
                        // A refused reply leaves the current list in place and shows the server's
                        // message.
                        AppUtils.showMessage(jsonResponse.getString(ApiConstants.MESSAGE));
                    }
                } catch (JSONException jExcep) {
                    jExcep.printStackTrace();
                    // Reached when the reply is not JSON or lacks status, data or message.
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                // Other exceptions while handling the reply are only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.fragmentActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.fragmentActive = true;
    }
}
