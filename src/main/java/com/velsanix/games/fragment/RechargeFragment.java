/*
 * Lets the user recharge a mobile number by picking an operator icon, entering a ten-digit number
 * and an amount, then pressing the button. onCreateView loads the operator names and builds one
 * ImageView per name, using its index as the view id. onClick maps a tapped id back to the name.
 * Once validation passes, RechargeTask posts user id, number, amount and operator to the recharge
 * endpoint and shows the server's message, clearing the inputs on success. A text link opens the
 * recharge history screen.
 */
package com.velsanix.games.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsanix.games.R;
import com.velsanix.games.activity.RechargeHistoryActivity;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;
import com.velsanix.games.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends Fragment implements View.OnClickListener {

    ScrollView scrollView;
    TextView headerText;
    TextView historyLink;
    private LinearLayout mainLayout;
    private EditText mobileNumberInput, amountInput;
    private Button rechargeButton;
    private String[] operators;
    /**
     * Empty until an operator icon is tapped; the recharge button refuses to send while it is
     * empty.
     */
    private String selectedOperator = "";
    /**
     * The icon currently highlighted, kept so the next choice can reset its background.
     */
    View selectedOperatorView = null;
    /**
     * Copied from the inputs on each button press and read later by RechargeTask on its background
     * thread.
     */
    private String mobileNumber = "", amount = "";

    private void initViews(View v) {
        mainLayout = (LinearLayout) v.findViewById(R.id.llytMain);
        scrollView = (ScrollView) v.findViewById(R.id.scrollRecharge);
        mobileNumberInput = (EditText) v.findViewById(R.id.etMobileNo);
        amountInput = (EditText) v.findViewById(R.id.etAmount);
        rechargeButton = (Button) v.findViewById(R.id.btnRecharge);
        historyLink = (TextView) v.findViewById(R.id.tv_history);

        historyLink.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // Must be loaded here, before onCreateView builds one icon per entry and before onClick
        // indexes into it.
        operators = getResources().getStringArray(R.array.selectNetworksPrepaid);

        Utils.applyFont(mainLayout);
    }

    private void focusInput(View v) {
        // The keyboard is forced visible only when the view actually took focus.
        if (v.requestFocus())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, icons included, before the click is told apart.
        AppUtils.hideKeyboard(rechargeButton, getActivity());
        if (v == rechargeButton) {
            mobileNumber = mobileNumberInput.getText().toString();
            amount = amountInput.getText().toString();

            // Checks run in order and only the first failure is shown: operator, then empty
            // number, then length, then empty amount.
            if (selectedOperator.isEmpty() || selectedOperator.equals("Select One")) {
                AppUtils.showMessage(getString(R.string.plzSelectNetwork));
            } else if (mobileNumber.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_mobileno));
                focusInput(mobileNumberInput);
            } else if (mobileNumber.length() != 10) {
                AppUtils.showMessage(getString(R.string.enter_mobileno10));
                focusInput(mobileNumberInput);
            } else if (amount.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_amount));
                focusInput(amountInput);
            } else {
                AppUtils.hideKeyboard(rechargeButton, getActivity());
                if (AppUtils.isNetworkAvailable(getActivity(), true)) {
                    new RechargeTask().execute();
                }
            }
        } else if (v == historyLink) {
            startActivity(new Intent(getActivity(), RechargeHistoryActivity.class));
        } else
            // operator icons carry their index in the operator list as view id
            for (int i = 0; i<51; i++) {
                // A tap on the icon with id 2 matches at i == 2 and picks operators[2]. The button
                // and the history link are matched by reference earlier and never reach this loop.
                if (v.getId() == i) {
                    if (selectedOperatorView != null) {
                        // Clears the previous choice's highlight so only one icon is marked at a
                        // time.
                        selectedOperatorView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    v.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    selectedOperatorView = v;
                    selectedOperator = operators[i];
                    Log.e("----operator", selectedOperator);
                    return;
                }
            }
    }

    private class RechargeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            // Sends the values captured in onClick, not the current text of the inputs.
            map.put(ApiConstants.USER_ID, Prefs.getUserId());
            map.put(ApiConstants.MOBILE_NO, mobileNumber);
            map.put(ApiConstants.AMOUNT, amount);
            map.put(ApiConstants.OPERATOR, selectedOperator);

            return AppUtils.postRequest(ApiConstants.RECHARGE, map);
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
                    JSONObject jsonResponse = new JSONObject(result);
                    String status = jsonResponse.getString(ApiConstants.STATUS);

                    // On success the captured values and both inputs are emptied, while the chosen
                    // operator and its highlight stay for the next recharge.
                    if (status.equals("true")) {
                        mobileNumber = "";
                        amount = "";
                        mobileNumberInput.setText("");
                        amountInput.setText("");
                    }
                    // The server's message is shown whether the status was "true" or not.
                    AppUtils.showMessage(jsonResponse.getString(ApiConstants.MESSAGE));

                } catch (JSONException jExcep) {
                    jExcep.printStackTrace();
                    // Shown when the reply cannot be parsed or lacks status or message; the inputs
                    // keep their text.
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge, container, false);
        initViews(v);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Stores the display size in shared static fields of AppUtils each time the view is made.
        AppUtils.screenWidth = displayMetrics.widthPixels;
        AppUtils.screenHeight = displayMetrics.heightPixels;

        LinearLayout operatorRow = (LinearLayout) v.findViewById(R.id.linear);
        // Empties the container so it holds only the icons built below.
        operatorRow.removeAllViews();


        for (int i = 0; i < operators.length; i++) {

            ImageView optrBtnCell = new ImageView(getActivity());

            // The id equals the index into operators, which onClick relies on to find the name
            // again.
            optrBtnCell.setId(i);
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

            optrBtnCell.setLayoutParams(lp);
            optrBtnCell.setPadding(20, 20, 20, 20);

            String optrName = operators[i];

            // Looks up a mipmap named after the lowercased operator, e.g. "ABC" becomes "abc";
            // getIdentifier returns 0 when no such resource exists.
            int resId = getActivity().getResources().getIdentifier(optrName.toLowerCase(), "mipmap", getActivity().getPackageName());
            optrBtnCell.setImageResource(resId);
            optrBtnCell.setScaleType(ImageView.ScaleType.CENTER);
            // All icons share the fragment's click handler, which tells them apart by id.
            optrBtnCell.setOnClickListener(this);

            operatorRow.addView(optrBtnCell);

        }
        return v;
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
