/*
 * Lets the user transfer an amount to a mobile number through an application picked from a
 * server-supplied list, and opens the transfer history. onCreate() starts LoadAppsTask, which
 * fills appNames with a placeholder plus the server's names and binds them to the spinner;
 * selecting a row copies its name into selectedApp. Tapping OK validates the inputs, copies them
 * into the amount and mobileNumber fields and starts TransferTask, which posts those fields with
 * the stored user id. The static AppUtils.fragmentActive flag is set on resume and cleared on
 * destroy.
 */
package com.velsanix.games.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.velsanix.games.R;
import com.velsanix.games.activity.EarningTransferhistory;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class EarningTransferFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    Spinner appSpinner;
    Button okButton, historyButton;
    EditText mobileNumberEdit, amountEdit;
    private String[] selectOptions;
    /**
     * Backing list of the spinner adapter, so a spinner position is also an index here; index 0 is
     * the placeholder.
     */
    private ArrayList<String> appNames;
    /**
     * Holds the name last chosen in the spinner and is sent as the app in the transfer request.
     */
    String selectedApp = "";
    /**
     * Set in onClick() just before TransferTask starts, and read by it on the background thread.
     */
    private String amount = "";
    private String mobileNumber = "";


    private void initViews(View view) {
        okButton = (Button) view.findViewById(R.id.btn_ok);
        historyButton = (Button) view.findViewById(R.id.btn_transferhistory);
        mobileNumberEdit = (EditText) view.findViewById(R.id.et_mobileno);
        amountEdit = (EditText) view.findViewById(R.id.et_amount);

        okButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        appSpinner = (Spinner) view.findViewById(R.id.spinner_app);
        appSpinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isNetworkAvailable(getActivity(), true))
            new LoadAppsTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earning_transfer, container, false);
        selectOptions = getResources().getStringArray(R.array.select);
        initViews(view);
        return view;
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
        // The keyboard is hidden for either button before any check runs.
        AppUtils.hideKeyboard(okButton, getActivity());
        if (v == okButton) {
            mobileNumber = mobileNumberEdit.getText().toString().trim();
            amount = amountEdit.getText().toString().trim();
            // Checks run in order and stop at the first failure: an app other than the
            // placeholder, a non-empty mobile number of exactly 10 characters after trimming, then
            // a non-empty amount. For example " 987654321 " trims to 9 characters and is refused,
            // while "9876543210" passes.
            if (selectedApp.equals("select-app-name") || selectedApp.equals("Select Application"))
                Toast.makeText(getActivity(), "please select any one application", Toast.LENGTH_LONG).show();

            else if (mobileNumber.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_mobileno));
                focusField(mobileNumberEdit);
            } else if (mobileNumber.length() != 10) {
                AppUtils.showMessage(getString(R.string.enter_mobileno10));
                focusField(mobileNumberEdit);
            } else if (amount.isEmpty()) {
                AppUtils.showMessage(getString(R.string.enter_amount));
                focusField(amountEdit);
            } else {
                AppUtils.hideKeyboard(okButton, getActivity());
                // With no network nothing is sent and the entered values stay in the fields.
                if (AppUtils.isNetworkAvailable(getActivity(), true))
                    new TransferTask().execute();
            }
        } else if (v == historyButton) {
            startActivity(new Intent(getActivity(), EarningTransferhistory.class));
        }
    }

    /**
     * The soft keyboard is forced visible only when the field actually took focus.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the adapter built on appNames, so choosing the first row selects the
        // placeholder text.
        selectedApp = appNames.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private class LoadAppsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty if building the body fails, which onPostExecute() then reports as no
            // answer because an empty string is not valid JSON.
            String result = "";
            try {
                // The app list request carries an empty JSON object, "{}".
                JSONStringer data = new JSONStringer()
                        .object().endObject();

                result = AppUtils.postJson(ApiConstants.URL_APP_LIST, data);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                AppUtils.hideProgress();
                try {
                    // The list is rebuilt on each load and starts with the placeholder that
                    // onClick() rejects.
                    appNames = new ArrayList<String>();
                    appNames.add("Select Application");

                    JSONObject object = new JSONObject(result);
                    // Status is read as a string, so a JSON true and the string "true" both pass.
                    if (object.getString(ApiConstants.STATUS).equals("true")) {
                        JSONArray jsonArray = object.getJSONArray(ApiConstants.DATA);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            appNames.add(obj.getString(ApiConstants.NAME));
                        }
                        // The spinner gets an adapter only on success; on a false status it keeps
                        // whatever it showed before.
                        ArrayAdapter<String> appAdapter =
                                new ArrayAdapter<String>(getActivity(), R.layout.spinner_title_layout, appNames);
                        appAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        appSpinner.setAdapter(appAdapter);
                    } else {
                        AppUtils.showMessage(object.getString(ApiConstants.MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class TransferTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put(ApiConstants.USER_ID, Prefs.getUserId());
            data.put(ApiConstants.APP, selectedApp);
            data.put(ApiConstants.MOBILE, mobileNumber);
            data.put(ApiConstants.AMOUNT, amount);
            return AppUtils.postRequest(ApiConstants.URL_TRANSFER, data);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                AppUtils.hideProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // Fields are cleared only on success, while the server's message is shown in
                    // both cases, so a failed transfer keeps the input for another try.
                    if (object.getString(ApiConstants.STATUS).equals("true")) {
                        mobileNumberEdit.setText("");
                        amountEdit.setText("");
                    }
                    AppUtils.showMessage(object.getString(ApiConstants.MESSAGE));
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessage(getString(R.string.no_answer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
