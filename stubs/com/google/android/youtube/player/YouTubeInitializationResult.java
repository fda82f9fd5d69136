/*
 * Stand-in for the YouTube Android Player API's initialisation result: the reason handed to
 * OnInitializedListener.onInitializationFailure (the stand-in fragment fails only for an empty key).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
