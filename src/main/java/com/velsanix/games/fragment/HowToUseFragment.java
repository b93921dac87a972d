/*
 * Shows usage instructions fetched from the server: HTML text and a YouTube video in an embedded
 * player. onCreate() starts LoadHowToTask, which posts the stored user id; on a true status it
 * stores the video id in the static AppUtils.videoId, renders the text into the TextView built by
 * onCreateView(), and calls initPlayer(). initPlayer() places a YouTubePlayerSupportFragment in
 * the youtube_layout container and, once the player library initialises it, cues and plays the
 * video. The static AppUtils.fragmentActive flag is set on resume and cleared on destroy.
 */
package com.velsanix.games.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velsanix.games.R;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseFragment extends Fragment {
    TextView howToUseText;
    private String apiKey = "YOUR_YOUTUBE_API_KEY";

    private void initViews(View view) {
        howToUseText = (TextView) view.findViewById(R.id.tv_howtousetext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a network no request is made, and neither the text nor the player appears.
        if (AppUtils.isNetworkAvailable(getActivity(), true))
            new LoadHowToTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_to_use, container, false);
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

    private class LoadHowToTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> data = new HashMap<>();
            data.put(ApiConstants.USER_ID, Prefs.getUserId());
            return AppUtils.postRequest(ApiConstants.URL_HOW_TO_USE, data);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                AppUtils.hideProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing status key throws JSONException and leads to the no-answer
                    // message.
                    if (object.getBoolean(ApiConstants.STATUS)) {
                        // The data field is used as a YouTube video id and passed to cueVideo(),
                        // not as a full link.
                        AppUtils.videoId = object.getString(ApiConstants.DATA);
                        // Html.fromHtml() turns the server's markup into styled text, so tags are
                        // rendered rather than shown.
                        howToUseText.setText(Html.fromHtml(object.getString(ApiConstants.CONTENT)));
                        initPlayer(AppUtils.videoId);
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

    private void initPlayer(final String url) {
        YouTubePlayerSupportFragment fragment = YouTubePlayerSupportFragment.newInstance();
        // The child fragment manager ties the player's lifetime to this fragment. Each successful
        // load replaces the player there, so one restored with the fragment is not doubled.
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_layout, fragment).commit();
        // Initialisation finishes later through one of the two callbacks below.
        fragment.initialize(apiKey, new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult errorReason) {
                // The failure reason is shown to the user and also written to the debug log.
                String errorMessage = errorReason.toString();
                Toast.makeText(getActivity(), errorMessage,
                        Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                                boolean wasRestored) {
                // A restored player already carries its own state, so the video is cued and
                // started only on a fresh initialisation.
                if (!wasRestored) {
                    player.cueVideo(url);
                    player.play();
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            }
        });

    }
}
