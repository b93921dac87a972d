/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: the player, its
 * initialisation listener, its provider and its style.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /**
     * Cues the video with this id.
     */
    void cueVideo(String videoId);

    /**
     * Plays the cued video.
     */
    void play();

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        /**
         * Only DEFAULT exists here; the library's enum also offers MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
    }
}
