/*
 * Stand-in for the video player library, under the names HowToUseFragment calls: the player
 * fragment. Once added it reports success with a player that shows which video is cued and whether
 * it plays; it plays nothing.
 */
package com.google.android.b.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class g extends Fragment implements e.h {
    private e.c listener;
    private TextView screen;

    public static g a() {
        return new g();
    }

    /**
     * Keeps the listener that hears of the player once the fragment is added.
     */
    public void a(String developerKey, e.c listener) {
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
            listener.a(this, new Player(), savedInstanceState != null);
        }
    }

    private class Player implements e {
        private String videoId = "";

        @Override
        public void a(String videoId) {
            this.videoId = videoId;
            screen.setText("Video " + videoId + " cued");
        }

        @Override
        public void b() {
            screen.setText("Video " + videoId + " playing");
        }

        @Override
        public void a(f style) {
        }
    }
}
