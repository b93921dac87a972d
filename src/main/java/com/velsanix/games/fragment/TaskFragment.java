/*
 * Shows six task tiles and a bonus button. Tapping a tile opens TaskAssignActivity with the tile's
 * number, "1" to "6", in the "task" extra. The bonus button posts the stored user id to the
 * AddBonus endpoint and shows the server's reply in an alert titled "Bonus". Nothing is fetched
 * when the screen opens, only on the bonus tap. onResume and onDestroy set and clear
 * AppUtils.fragmentActive.
 */
package com.velsanix.games.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsanix.games.R;
import com.velsanix.games.activity.TaskAssignActivity;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends Fragment implements View.OnClickListener {

    Animation textAnimation;

    private LinearLayout taskButtonA;
    private LinearLayout taskButtonB;
    private LinearLayout taskButtonC;
    private LinearLayout taskButtonD;
    private LinearLayout taskButtonE;
    private LinearLayout taskButtonF;
    private Button bonusButton;

    private void initViews(View v) {
        taskButtonA = (LinearLayout) v.findViewById(R.id.ibtnA);
        taskButtonB = (LinearLayout) v.findViewById(R.id.ibtnB);
        taskButtonC = (LinearLayout) v.findViewById(R.id.ibtnC);
        taskButtonD = (LinearLayout) v.findViewById(R.id.ibtnD);
        taskButtonE = (LinearLayout) v.findViewById(R.id.ibtnE);
        taskButtonF = (LinearLayout) v.findViewById(R.id.ibtnF);
        bonusButton = (Button) v.findViewById(R.id.btnBonusBtn);

        taskButtonA.setOnClickListener(this);
        taskButtonB.setOnClickListener(this);
        taskButtonC.setOnClickListener(this);
        taskButtonD.setOnClickListener(this);
        taskButtonE.setOnClickListener(this);
        taskButtonF.setOnClickListener(this);
        bonusButton.setOnClickListener(this);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if TaskAssignActivity is already in the back stack, the
     * activities above it are closed rather than a second copy being stacked on top.
     */
    private void openTaskAssign(String taskId) {
        Intent intent = new Intent(getActivity(), TaskAssignActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The task number goes in as a String under the key "task"; for example, tile C sends "3".
        intent.putExtra("task", taskId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Tiles are matched by reference to the fields set in initViews, with A to F giving "1" to
        // "6".
        if (v == taskButtonA) {
            openTaskAssign("1");
        } else if (v == taskButtonB) {
            openTaskAssign("2");
        } else if (v == taskButtonC) {
            openTaskAssign("3");
        } else if (v == taskButtonD) {
            openTaskAssign("4");
        } else if (v == taskButtonE) {
            openTaskAssign("5");
        } else if (v == taskButtonF) {
            openTaskAssign("6");
        } else if (v == bonusButton) {
            // With no network, no request is sent.
            if (AppUtils.isNetworkAvailable(getActivity(), true))
                new BonusTask().execute();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task, container, false);

        initViews(v);

        // The animation is loaded again each time the view is made.
        textAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.text_animation);
        return v;
    }

    private class BonusTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until handleResponse hides it on the main thread.
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {

            HashMap<String, String> map = new HashMap<>();
            // Only the user id is sent; the endpoint path is written here directly.
            map.put(ApiConstants.USER_ID, Prefs.getUserId());
            return AppUtils.postRequest("Android/AddBonus", map);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            handleResponse(result);
        }

        protected void handleResponse(String result) {
            try {
                // Hidden first, so the dialog is gone even when parsing fails below.
                AppUtils.hideProgress();

                try {
                    JSONObject jsonResponse = new JSONObject(result);

                    // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case.
                    // Anything else throws JSONException, which shows the no-answer message.
                    if (jsonResponse.getBoolean(ApiConstants.STATUS)) {
                        // The alert is titled "Bonus" and carries the server's message text.
                        AppUtils.showAlertDialog(getActivity(), "Bonus", jsonResponse.getString(ApiConstants.MESSAGE));
                    }
                    else
                        AppUtils.showAlertDialog(getActivity(), "Bonus", jsonResponse.getString(ApiConstants.MESSAGE));
                } catch (JSONException jExcep) {
                    jExcep.printStackTrace();
                    // Reached when the reply is not JSON, or when status or message is missing or
                    // cannot be read as the type asked.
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
