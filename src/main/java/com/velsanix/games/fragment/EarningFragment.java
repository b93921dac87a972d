/*
 * Shows the user's balance breakdown fetched from the server. onCreate() starts the first
 * BalanceTask and a swipe-to-refresh gesture starts another; the task posts the stored user id,
 * then fills seven text fields from the reply on the main thread. The views come from
 * onCreateView(), and the task's progress dialog is shown only while swipeRefresh is still null.
 * The static AppUtils.fragmentActive flag is set on resume and cleared on destroy.
 */
package com.velsanix.games.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;
import com.velsanix.games.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mainLayout;
    private TextView totalEarningText, earningText, referralText, paytmText, bonusText, pendingText, withdrawText;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no network no request is sent, and the fields keep their layout text until a
        // refresh succeeds.
        if (AppUtils.isNetworkAvailable(getActivity(), true))
            new BalanceTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);

        totalEarningText = (TextView) view.findViewById(R.id.tvTotalEarning);
        earningText = (TextView) view.findViewById(R.id.tvEarning);
        referralText = (TextView) view.findViewById(R.id.tvReferral);
        paytmText = (TextView) view.findViewById(R.id.tvPaytm);
        pendingText = (TextView) view.findViewById(R.id.tvPending);
        bonusText = (TextView) view.findViewById(R.id.tvBonus);
        withdrawText = (TextView) view.findViewById(R.id.tvWithdraw);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the swipe spinner is stopped here, since no task will run to
                // stop it.
                if (AppUtils.isNetworkAvailable(getActivity(), true))
                    new BalanceTask().execute();
                else
                    swipeRefresh.setRefreshing(false);
            }
        });
        totalEarningText.setTypeface(Utils.getTypeface());
        Utils.applyFont(mainLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.fragmentActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.fragmentActive = false;
    }

    @Override
    public void onClick(View v) {

    }

    private class BalanceTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // swipeRefresh is null only before onCreateView(), that is for the load started in
            // onCreate(); a refresh relies on the swipe spinner instead of the progress dialog.
            if (swipeRefresh == null)
                AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put(ApiConstants.USER_ID, Prefs.getUserId());
            return AppUtils.postRequest("Android/getUserBalance", data);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Both indicators are cleared first, whichever one this run showed, so neither
                // stays up when parsing fails.
                swipeRefresh.setRefreshing(false);
                AppUtils.hideProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // On a true status all seven amounts are shown as the server's strings;
                    // userFlag changes only if the reply carries it, otherwise its last value
                    // stays.
                    if (object.getBoolean(ApiConstants.STATUS)) {
                        totalEarningText.setText(object.getString(ApiConstants.TOTAL_EARNING));
                        earningText.setText(object.getString(ApiConstants.EARNING));
                        referralText.setText(object.getString(ApiConstants.REFERRAL));
                        paytmText.setText(object.getString(ApiConstants.PAYTM));
                        pendingText.setText(object.getString(ApiConstants.PENDING));
                        bonusText.setText(object.getString(ApiConstants.BONUS));
                        withdrawText.setText(object.getString(ApiConstants.WITHDRAW));
                        if (object.has(ApiConstants.USER_FLAG)) {
                            AppUtils.userFlag = object.getBoolean(ApiConstants.USER_FLAG);
                        }
                    } else {
                        AppUtils.showMessage(object.getString(ApiConstants.MESSAGE));
                    }
                    // The count is saved whether or not the status was true.
                    if (object.has(ApiConstants.COUNT)) {
                        Prefs.saveCount(object.getInt(ApiConstants.COUNT));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks a key read above, shows the
                    // no-answer message.
                    e.printStackTrace();
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                // Any other exception raised while updating the views is printed and dropped, so
                // the callback does not throw.
                e.printStackTrace();
            }
        }
    }

}
