/*
 * Lists the rows returned by the BalanceReceiveHistory endpoint for the stored user id. Unlike the
 * notification and wallet screens, the load starts in onCreateView, so it runs again each time the
 * view is made and always under a progress dialog. A successful reply replaces the list's adapter
 * with one over the parsed rows, and a refused reply is toasted. onResume and onDestroy set and
 * clear AppUtils.fragmentActive.
 */
package com.velsanix.games.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velsanix.games.R;
import com.velsanix.games.adapter.ReceiveHistoryAdapter;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;
import com.velsanix.games.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryFragment extends Fragment {

    LinearLayout mainLayout;
    View rootView;
    ListView historyList;
    /**
     * Rows from the last reply, one JSONObject per element of the data array.
     */
    private ArrayList<JSONObject> history;

    private void initViews(View v) {
        historyList = (ListView) v.findViewById(R.id.lvreceiveHistory);
        mainLayout = (LinearLayout) v.findViewById(R.id.llytMain);
        Utils.applyFont(mainLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_history, container, false);
        initViews(rootView);

        // Without a network nothing is fetched and the list stays empty, and this screen offers no
        // retry.
        if (AppUtils.isNetworkAvailable(getActivity(), true)) {
            new RechargeHistoryTask().execute();
        }
        return rootView;
    }

    private class RechargeHistoryTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ApiConstants.USER_ID, Prefs.getUserId());
            // Only the user id is sent; the endpoint path is written here directly.
            return AppUtils.postRequest("Android/BalanceReceiveHistory", map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handleResponse(result);
        }

        protected void handleResponse(String result) {
            try {
                AppUtils.hideProgress();

                try {
                    // A new list for each reply, so rows never pile up across loads.
                    history = new ArrayList<>();
                    JSONObject jsonResponse = new JSONObject(result);
                    String status = jsonResponse.getString(ApiConstants.STATUS);

                    // getString returns "true" for a JSON boolean true as well, so both forms
                    // reach this branch.
                    if (status.equals("true")) {
                        JSONArray array = jsonResponse.getJSONArray(ApiConstants.DATA);
                        for (int i = 0; i < array.length(); i++) {
                            history.add(array.getJSONObject(i));
                        }

                        ReceiveHistoryAdapter adapter = new ReceiveHistoryAdapter(getActivity(), history);
                        historyList.setAdapter(adapter);
                    } else {
                        Toast.makeText(getActivity(), jsonResponse.getString(ApiConstants.MESSAGE),
                                Toast.LENGTH_LONG).show();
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
