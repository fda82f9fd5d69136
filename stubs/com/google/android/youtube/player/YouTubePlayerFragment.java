/*
 * Stand-in for the YouTube Android Player API's fragment: a platform android.app.Fragment that a layout's
 * <fragment> can hold. Its view is a plain black frame; initialize(key, listener) hands back a new
 * stand-in YouTubePlayer through onInitializationSuccess on the main thread (onInitializationFailure with
 * DEVELOPER_KEY_INVALID for an empty key). The player is released when the fragment is destroyed.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player != null) player.release();
        player = developerKey == null || developerKey.isEmpty() ? null : new YouTubePlayer();
        YouTubePlayer given = player;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (given != null) listener.onInitializationSuccess(this, given, false);
            else listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        });
    }

    @Override
    public void onDestroy() {
        if (player != null) player.release();
        super.onDestroy();
    }
}
