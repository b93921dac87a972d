/*
 * Stand-in for the video player library, under the names HowToUseFragment calls: the reason a
 * player failed to start.
 */
package com.google.android.b.a;

public enum c {
    SERVICE_MISSING
}
