/*
 * Stand-in for the video player library, under the names HowToUseFragment calls: the player, its
 * initialisation listener, its provider and its style.
 */
package com.google.android.b.a;

public interface e {
    /**
     * Cues the video with this id.
     */
    void a(String videoId);

    /**
     * Plays the cued video.
     */
    void b();

    void a(f style);

    enum f {
        DEFAULT
    }

    interface h {
    }

    interface c {
        void a(h provider, com.google.android.b.a.c result);

        void a(h provider, e player, boolean wasRestored);
    }
}
