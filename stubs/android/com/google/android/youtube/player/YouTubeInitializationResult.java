/*
 * Stand-in for the YouTube Android Player API, which no registry here serves: the reason a player
 * failed to start.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SERVICE_MISSING exists here; the library's enum has more values, such as SUCCESS.
     */
    SERVICE_MISSING
}
