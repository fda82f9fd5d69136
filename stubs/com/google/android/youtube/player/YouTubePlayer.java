/*
 * Stand-in for the YouTube Android Player API's player (a device service not available here): it plays
 * nothing but keeps what a player keeps - the loaded video id, the position (moving on with
 * SystemClock.uptimeMillis while playing, so Robolectric's clock drives it), playing/paused state, full
 * screen and style - and calls the registered listeners on the main thread after the call
 * returns, as the service does. Nothing in the app supplies a video's length, so every loaded video lasts
 * DURATION_MILLIS (one hour); reaching it stops playback with onStopped and onVideoEnded. A null or empty
 * video id gives onError(NOT_PLAYABLE). After release() every call throws IllegalStateException.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A plain class that can be constructed directly in this stub, whereas in the YouTube Android
 * Player API YouTubePlayer is an interface whose instance comes from onInitializationSuccess.
 */
public class YouTubePlayer {
    public static final int DURATION_MILLIS = 60 * 60 * 1000;

    public enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    /**
     * Only NOT_PLAYABLE exists here; the API's ErrorReason has several more reasons, such as
     * NETWORK_ERROR.
     */
    public enum ErrorReason { NOT_PLAYABLE }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endOfVideo = this::end;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private OnFullscreenListener fullscreenListener;
    private String videoId;
    private int position;
    private long playingSince;
    private boolean playing;
    private boolean started;
    private boolean fullscreen;
    private boolean released;
    private PlayerStyle style = PlayerStyle.DEFAULT;

    public void loadVideo(String videoId, int startTimeMillis) {
        cueVideo(videoId, startTimeMillis);
        if (this.videoId != null) play();
    }

    public void cueVideo(String videoId, int startTimeMillis) {
        check();
        stop();
        started = false;
        if (videoId == null || videoId.isEmpty()) {
            this.videoId = null;
            position = 0;
            handler.post(() -> { if (stateListener != null) stateListener.onError(ErrorReason.NOT_PLAYABLE); });
            return;
        }
        this.videoId = videoId;
        position = Math.max(0, Math.min(startTimeMillis, DURATION_MILLIS));
        handler.post(() -> {
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        });
    }

    public void play() {
        check();
        if (playing || videoId == null) return;
        if (position >= DURATION_MILLIS) position = 0;
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(endOfVideo, DURATION_MILLIS - position);
        boolean first = !started;
        started = true;
        handler.post(() -> {
            if (first && stateListener != null) stateListener.onVideoStarted();
            if (playbackListener != null) playbackListener.onPlaying();
        });
    }

    public void pause() {
        check();
        if (!playing) return;
        stop();
        handler.post(() -> { if (playbackListener != null) playbackListener.onPaused(); });
    }

    public boolean isPlaying() {
        check();
        return playing;
    }

    public void seekToMillis(int millis) {
        check();
        boolean wasPlaying = playing;
        stop();
        position = Math.max(0, Math.min(millis, DURATION_MILLIS));
        if (wasPlaying) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(endOfVideo, DURATION_MILLIS - position);
        }
        int to = position;
        handler.post(() -> { if (playbackListener != null) playbackListener.onSeekTo(to); });
    }

    public void seekRelativeMillis(int millis) {
        seekToMillis(getCurrentTimeMillis() + millis);
    }

    public int getCurrentTimeMillis() {
        check();
        return playing ? (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - playingSince) : position;
    }

    public int getDurationMillis() {
        check();
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    public void setFullscreen(boolean fullscreen) {
        check();
        this.fullscreen = fullscreen;
        handler.post(() -> { if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen); });
    }

    /**
     * Only stored in this stub. In the API the style changes which player controls are shown.
     */
    public void setPlayerStyle(PlayerStyle style) {
        check();
        this.style = style;
    }

    /**
     * The flag is ignored here, unlike the API, where control flags change how the player handles
     * fullscreen.
     */
    public void addFullscreenControlFlag(int flag) {
        check();
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        check();
        stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        check();
        playbackListener = listener;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        check();
        fullscreenListener = listener;
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
        released = true;
    }

    private void stop() {
        if (playing) position = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacks(endOfVideo);
    }

    private void end() {
        stop();
        position = DURATION_MILLIS;
        if (playbackListener != null) playbackListener.onStopped();
        if (stateListener != null) stateListener.onVideoEnded();
    }

    private void check() {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
    }
}
