/*
 * Decides at launch whether the login form is needed, checks the entered number and password,
 * posts them, and keeps what the server answers. A stored token skips the form and goes straight
 * to MainActivity. On a tap, onClick validates and then starts LoginTask. LoginTask shows the
 * shared progress dialog, posts on a background thread and reads the answer on the main thread. On
 * success it writes the token through PrefManager and the user id through Prefs before openMain,
 * so later screens and the next launch find both.
 */
package com.velsanix.games.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.PrefManager;
import com.velsanix.games.util.Prefs;
import com.velsanix.games.util.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A new mobile number is registered by its first login; a kept token skips the form.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText mobileNumberEdit, passwordEdit;
    private Button loginButton;
    /**
     * Copied from the fields in onClick before LoginTask starts, so the background thread reads
     * these strings and not the views.
     */
    private String mobileNumber = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLoginToken gives an empty string until a login stores one. Returning here skips
        // setContentView, so none of the view fields are set on this path.
        if (!PrefManager.getLoginToken().isEmpty()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        mobileNumberEdit = (EditText) findViewById(R.id.et_mobileno);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // EditText and Button are TextViews, so the whole form, fields and button included, gets
        // the app font.
        Utils.applyFont((ViewGroup) findViewById(R.id.llytMain));
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(loginButton, this);
        // Only the number is trimmed, so spaces around it don't count toward its ten characters.
        // The password is sent exactly as typed.
        mobileNumber = mobileNumberEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        // Checks run in the order of the fields, and only the first failure is shown.
        if (mobileNumber.isEmpty()) {
            AppUtils.showMessage(getString(R.string.enter_mobileno));
        } else if (mobileNumber.length() != 10) {
            AppUtils.showMessage(getString(R.string.enter_mobileno10));
        } else if (password.isEmpty()) {
            AppUtils.showMessage(getString(R.string.enter_password));
        } else if (AppUtils.isNetworkAvailable(this, true)) {
            new LoginTask().execute();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the login screen off the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private class LoginTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<>();
            map.put(ApiConstants.MOBILE_NO, mobileNumber);
            map.put(ApiConstants.PASSWORD, password);
            // postRequest returns an empty string when the request fails instead of throwing.
            return AppUtils.postRequest(ApiConstants.LOGIN, map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            try {
                // An empty answer, such as the one from a failed request, or any other non-JSON
                // text throws here and ends in the no_answer message.
                JSONObject object = new JSONObject(result);
                if (object.getBoolean(ApiConstants.STATUS)) {
                    PrefManager.setLoginToken(object.getString(ApiConstants.TOKEN));
                    Prefs.setUserId(object.getString(ApiConstants.USER_ID));
                    openMain();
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
