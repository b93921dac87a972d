/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: the player
 * fragment. Once added it reports success with a player that shows which video is cued and whether
 * it plays; it plays nothing.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private TextView screen;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Keeps the listener that hears of the player once the fragment is added.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here and failure is never reported, while the library
        // passes the key to the YouTube service and may call onInitializationFailure.
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        return screen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onInitializationSuccess(this, new Player(), savedInstanceState != null);
        }
    }

    private class Player implements YouTubePlayer {
        private String videoId = "";

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            screen.setText("Video " + videoId + " cued");
        }

        @Override
        public void play() {
            screen.setText("Video " + videoId + " playing");
        }

        /**
         * Ignores the style, unlike the library, which changes the player's controls.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
