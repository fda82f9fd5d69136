/*
 * Wraps a YouTube player fragment with its own overlay controls: play/pause, a seek bar, a
 * fullscreen toggle, a subtitle language picker, and single and double tap gestures on the video.
 * The constructor stores the views and starts the subtitle language fetch. setupYouTubePlayer must
 * be called next; its success callback wires the listeners and controls and loads the video. While
 * the video plays, a Handler reruns a runnable that refreshes the time labels, the seek bar and
 * the subtitle text. Subtitle text is fetched through DataAccess, parsed into JSON cues with start
 * and end milliseconds, and matched against the player's current position.
 */
package com.dralero.android.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.DataAccess;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one player fragment; the Activity is needed because orientation requests and
 * window metrics are read from it.
 */
public class YoutubeCustomPlayer {

    private Activity mContext;
    private YouTubePlayerFragment mYouTubePlayerFragment;
    private View youtubePlayerView;
    private YouTubePlayer mYouTubePlayer;
    private View mPlayButtonLayout;
    /**
     * new Handler() binds to the looper of the constructing thread, so the constructor has to run
     * on a thread that has one, normally the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Written by the player's fullscreen listener and read by the fullscreen button and doLayout,
     * so both follow the player's reported state.
     */
    private boolean isFullScreen = false;
    private GestureDetector mGesture;
    /**
     * When false, the seek bar and play/pause button get no listeners and taps only show a toast;
     * the fullscreen and subtitle buttons are still wired.
     */
    private boolean enableControls;
    /**
     * Start position in milliseconds handed to loadVideo.
     */
    private int initialSeek;
    private OnCompleteSingleListener<Boolean> onVideoCompleteListner;
    /**
     * Raw subtitle text; showSubtitle treats empty as "nothing to show", so the text view stays
     * hidden until a fetch succeeds.
     */
    private String subtitle="";
    private DataAccess mDataAccess;
    private boolean isSubtitleOn=false;
    private TextView tvSubtitle;
    private String videoId;
    private String subtitleLanguage="";
    /**
     * Replaced by the fetchSubtitleLanguage callback; while empty, the subtitle button shows a
     * toast instead of the language dialog.
     */
    private List<String> languageList=new ArrayList<>();




    public YoutubeCustomPlayer(Activity context, YouTubePlayerFragment fragment, View viewMain, View viewLayout, TextView textSubtile, String videoId,
                               boolean enableControls, int seek){
        mContext =context;
        mYouTubePlayerFragment=fragment;
        youtubePlayerView=viewMain;
        mPlayButtonLayout =viewLayout;
        mGesture = new GestureDetector(mContext, new
                MyGestureListener());
        this.enableControls =enableControls;
        this.initialSeek=seek;
        mDataAccess=DataAccess.getInstance(mContext);
        tvSubtitle=textSubtile;
        this.videoId=videoId;
        // Must come after videoId is assigned, because the request is keyed by it.
        fetchSubtitleLanguage();

    }

    /**
     * On success the player is stored, the controls and listeners are attached, the video is
     * loaded, and only then is the caller's listener handed the player. On failure nothing happens
     * and the caller's listener is never invoked.
     */
    public void setupYouTubePlayer(String url, OnCompleteSingleListener<YouTubePlayer> onCompleteSingleListener) {
        mYouTubePlayerFragment.initialize(mContext.getResources().getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                mYouTubePlayer=youTubePlayer;
                // Wiring the buttons after mYouTubePlayer is set lets their handlers act on the
                // first click.
                setupControls();
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                youTubePlayer.loadVideo(url,initialSeek);
                youtubePlayerView.setVisibility(View.VISIBLE);
                youtubePlayerView.setOnTouchListener(touchListener);
                youTubePlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
                // The player reports fullscreen changes here, so the flag and layout also follow
                // changes not started by the button.
                youTubePlayer.setOnFullscreenListener(isFullScreen1 -> {
                    isFullScreen=isFullScreen1;
                    setFullScreen(isFullScreen1);
                    doLayout();
                });
                // Fills the time labels once right away; later refreshes come from the runnable
                // while playing.
                displayCurrentTime();
                (( LinearLayout) mPlayButtonLayout.findViewById(R.id.video_control)).setVisibility(View.VISIBLE); //Showing controls
                youTubePlayer.setPlaybackEventListener(mPlaybackEventListener);
                youTubePlayer.addFullscreenControlFlag(8);
                onCompleteSingleListener.OnComplete(mYouTubePlayer);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult
                    youTubeInitializationResult) {
            }
        });
    }
    /**
     * Starts the repeating runnable 100 ms after playback or a seek begins and removes every
     * pending post of it on pause or stop, so refreshes run only while the video moves.
     */
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
        }
        @Override
        public void onPaused() {
            mHandler.removeCallbacks(runnable);
        }
        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }
        @Override
        public void onBuffering(boolean b) {
        }
        @Override
        public void onSeekTo(int i) {
            mHandler.postDelayed(runnable, 100);
        }
    };
    /**
     * Routes raw touches on the player view into the gesture detector; its return value marks the
     * touch as consumed.
     */
    View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return mGesture.onTouchEvent(motionEvent);
        }
    };

    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        // Reports completion with true to the registered listener, if any.
        @Override
        public void onVideoEnded() {
            if(onVideoCompleteListner!=null){
            onVideoCompleteListner.OnComplete(true);}
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };

    public void setOnVideoCompleteListner(OnCompleteSingleListener<Boolean> onVideoCompleteListner){
     this.onVideoCompleteListner=onVideoCompleteListner;
    }



    // repeat task to update play duration
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        // Each tick updates the labels and seek bar and then the subtitle, then reposts itself
        // after 10 ms until onPaused or onStopped removes it.
        displayCurrentTime();
        showSubtitle();
            mHandler.postDelayed(this, 10);
        }
    };

    /**
     * Maps the direction word to an index and the index to a drawable; an unknown word leaves -1,
     * so the icon keeps the layout's own image.
     */
    private void showToast(String direction){
        View layout = LayoutInflater.from(mContext).inflate(R.layout.toast,null);
        ImageView icon = layout.findViewById(R.id.image);
      int tempResId =  -1;
        switch (direction) {
            case "forward":
                tempResId=2;
                break;
            case "backward":
                tempResId=3;
                break;
            case "pause":
                tempResId=1;
                break;
            case "play":
                tempResId=0;
                break;
        }
        switch (tempResId)
        {
            case 1:
                icon.setImageResource(R.drawable.pause_circle_outline);
                break;
            case 0:
                icon.setImageResource(R.drawable.play_circle_outline);
                break;
            case 2:
                icon.setImageResource(R.drawable.fast_forward);
                break;
            case 3:
                icon.setImageResource(R.drawable.rewind);
                break;
        }


        // The toast is centred horizontally and pushed down a third of the player height, e.g. a
        // 600 px tall player puts it 200 px from the top.
        float tempHeight = youtubePlayerView.getHeight()/3f;
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int)tempHeight);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Does nothing until the player exists; the seek bar gets the played share in percent, e.g.
     * 45000 of 180000 ms gives 25.
     */
    private void displayCurrentTime(){
        if(mYouTubePlayer==null){
            return;
        }
        if (null != mPlayButtonLayout) {
            ((TextView) mPlayButtonLayout.findViewById(R.id.total_time)).setText(formatTime(mYouTubePlayer.getDurationMillis()));
            ((TextView) mPlayButtonLayout.findViewById(R.id.cur_time)).setText(formatTime( mYouTubePlayer.getCurrentTimeMillis()));
            // Skips the percentage while the duration is still reported as 0.
            if(mYouTubePlayer.getDurationMillis()!=0){
              int tempParsentage= (int) (((double)mYouTubePlayer.getCurrentTimeMillis()/mYouTubePlayer.getDurationMillis())*100);
                ((SeekBar)mPlayButtonLayout.findViewById(R.id.video_seekbar)).setProgress(tempParsentage);}
        }
    }

    /**
     * Whole seconds only; the hour part appears only when non-zero, e.g. 3725000 ms gives
     * "1:02:05" and 65000 ms gives "01:05".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the thumb is released; progress 25 of a 180000 ms video seeks to
            // 45000 ms.
            int seekToPosition = (int) ((seekBar.getProgress() / 100.0) * mYouTubePlayer.getDurationMillis());
            mYouTubePlayer.seekToMillis(seekToPosition);

        }
    };

    private void setupControls() {
        if (null != mPlayButtonLayout) {
            // The play/pause button sets its icon to match the new state and shows the pause toast
            // only when pausing.
            if(enableControls){
            ((SeekBar) mPlayButtonLayout.findViewById(R.id.video_seekbar)).setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
            (( ImageView) mPlayButtonLayout.findViewById(R.id.play_pause)).setOnClickListener(view -> {
                if (null != mYouTubePlayer && !mYouTubePlayer.isPlaying()) {
                    mYouTubePlayer.play();
                    ((ImageView) mPlayButtonLayout.findViewById(R.id.play_pause)).setImageResource(R.drawable.pause_18);
                } else if (null != mYouTubePlayer && mYouTubePlayer.isPlaying()) {
                    mYouTubePlayer.pause();
                    showToast("pause");
                    ((ImageView) mPlayButtonLayout.findViewById(R.id.play_pause)).setImageResource(R.drawable.play_18);
                }
            });}
            (( ImageView) mPlayButtonLayout.findViewById(R.id.play_fullscreen)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mYouTubePlayer) {
                        // The button only requests the orientation and player fullscreen;
                        // isFullScreen itself changes when the player's fullscreen listener fires.
                        if (!isFullScreen) {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mYouTubePlayer.setFullscreen(true);
                            ((ImageView) mPlayButtonLayout.findViewById(R.id.play_fullscreen)).setImageResource(R.drawable.minimize_16);
                        } else {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mYouTubePlayer.setFullscreen(false);
                            ((ImageView) mPlayButtonLayout.findViewById(R.id.play_fullscreen)).setImageResource(R.drawable.fullscreen_18);
                        }
                    }
                }
            });
            (( ImageView) mPlayButtonLayout.findViewById(R.id.subtitle_option)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turning subtitles off only clears the flag and resets the icon; showSubtitle
                    // hides the text view on its next run.
                    if(isSubtitleOn){
                        isSubtitleOn=false;
                    ((ImageView) mPlayButtonLayout.findViewById(R.id.subtitle_option)).setImageDrawable(mContext.getDrawable(R.drawable.closed_caption_outline));
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                         ((ImageView) mPlayButtonLayout.findViewById(R.id.subtitle_option)).setImageTintList(mContext.getColorStateList(R.color.White));
                     }
                    }
                    else{
                        if(languageList.size()==0){
                            Toast.makeText(mContext,"No Subtitle Available",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext,
                                    android.R.layout.simple_list_item_1);
                            arrayAdapter.addAll(languageList);

                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                            builderSingle.setTitle("Select Language");
                            builderSingle.setAdapter(arrayAdapter,  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((ImageView) mPlayButtonLayout.findViewById(R.id.subtitle_option)).setImageDrawable(mContext.getDrawable(R.drawable.closed_caption));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ((ImageView) mPlayButtonLayout.findViewById(R.id.subtitle_option)).setImageTintList(mContext.getColorStateList(R.color.colorAccent));
                                    }
                                    // Cues are fetched asynchronously, so the flag is set before
                                    // they arrive; showSubtitle stays silent until the subtitle
                                    // text is non-empty.
                                    subtitleLanguage=arrayAdapter.getItem(which);
                                    setupSubtitles();
                                    isSubtitleOn=true;
                                    // Playback resumes once a language is chosen.
                                    mYouTubePlayer.play();
                                }

                            });
                            builderSingle.create().show();
                        }
                    }
                }
            });
        }
    }
    class MyGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Same toggle as the play/pause button, but here the toast follows the pause instead
            // of preceding it.
            if(enableControls){
                if (null != mYouTubePlayer && !mYouTubePlayer.isPlaying()) {
                mYouTubePlayer.play();
                ((ImageView) mPlayButtonLayout.findViewById(R.id.play_pause)).setImageResource(R.drawable.pause_18);
            } else if (null != mYouTubePlayer && mYouTubePlayer.isPlaying()) {
                mYouTubePlayer.pause();
                ((ImageView) mPlayButtonLayout.findViewById(R.id.play_pause)).setImageResource(R.drawable.play_18);
                showToast("pause");
            }
            }
            else{
                Toast.makeText(mContext,"This Video cant be paused",Toast.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The right half (x*2 >= width) seeks forward and the left half seeks back. With width
            // 1000, a tap at x 600 goes forward: if more than 10 s remain the step is 10000 ms,
            // otherwise diff is the whole duration. Going back, the step is -10000 ms, or just
            // enough to reach 0, e.g. -4000 at 4000 ms.
            if(enableControls){ int diff = 0;
            int currentPosition = mYouTubePlayer.getCurrentTimeMillis();
            int duration = mYouTubePlayer.getDurationMillis();
            int width = youtubePlayerView.getWidth();
            if (e.getX() * 2 >= width) {
                diff = duration;
                if (duration - currentPosition > 10 * 1000) {
                    diff = 10 * 1000;
                }
                showToast("forward");
            } else {
                if (currentPosition > 10 * 1000) {
                    diff = -10 * 1000;
                } else {
                    diff = (0 - currentPosition);
                }
                showToast("backward");
            }
            mYouTubePlayer.seekRelativeMillis(diff);}
            else{
                Toast.makeText(mContext,"This Video cant be forward or rewind",Toast.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true; //Consume All Input to Reinsure Double Tab Work
        }
    }
    /**
     * In fullscreen the player view is sized to the screen minus 275 by minus 200 pixels, e.g.
     * 1920x1080 gives 1645x880. Otherwise it returns to full width and wrap-content height, but
     * only once the player exists.
     */
    private void doLayout() {
        if (isFullScreen) {
            // Change layout inside youtubeplayer view
            DisplayMetrics metrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(metrics.widthPixels - 275, metrics.heightPixels - 200);
            youtubePlayerView.setLayoutParams(playerParams);
            LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // 1. Recover Youtube Player view height
            if (mYouTubePlayer != null) {
                LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                youtubePlayerView.setLayoutParams(playerParams);
                LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Only records the flag; it does not resize anything or tell the player.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * The fetch is asynchronous; on a non-empty result the cue list is rebuilt from scratch for
     * subtitleLanguage.
     */
    public void setupSubtitles() {
        mDataAccess.getSubtitles(videoId, subtitleLanguage, subtitle -> {
            Log.d("Subtitle", "setupSubtitles: Subtitle Fetched");
            if(!Helper.IsNullOrEmpty(subtitle)) {
                subtitleJson = new ArrayList<>();
                // Splitting on "\n" leaves any "\r" on each line; the trims below and in parse
                // absorb it.
                List<String> string = Arrays.asList(subtitle.split("\n"));

                // Reads cue blocks: an index line, a "start --> end" line, then text lines up to a
                // blank line. The loop's own i++ steps past that blank line, and any further blank
                // lines are skipped, to the next index.
                for(int i=0; i<string.size();i++){
                    String number = string.get(i);
                    if(number.trim().equals("")) continue;
                    long start,end;
                    String line="";
                    // The line after the index is taken as the timing line, so every index line
                    // must be followed by one.
                    String duration= string.get(++i);
                        i++;
                        while( i<string.size()&&string.get(i)!=null&&!string.get(i).trim().equals("")) {
                            line += string.get(i)+"\n";
                            i++;
                        }
                        // Both halves of the timing line go through parse, e.g. "00:01:02,500 -->
                        // 00:01:05,000" gives start 62500 and end 65000.
                        start=parse(duration.split("-->")[0]);
                        end=parse(duration.split("-->")[1]);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("end",end);
                            // Drops the final line end ("\n" or "\r\n") and outer spaces of the
                            // collected text; a cue without text lines gives "".
                            json.put("content",line.trim());
                            json.put("start",start);
                            subtitleJson.add(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                // The raw text is stored after the cue list is built, so showSubtitle, which
                // checks it first, sees a non-empty subtitle only after the new subtitleJson is
                // filled.
                this.subtitle=
                subtitle;
                }
            });

    }

    /**
     * Expects "hh:mm:ss,mmm" with optional spaces around each part, e.g. "01:02:03,456" gives
     * 3600000 + 120000 + 3000 + 456 = 3723456 ms. A missing part or non-numeric text throws.
     */
    private static long parse(String text) {
        return Long.parseLong((text.split(":")[0].trim())) * 60 * 60 * 1000 +
                Long.parseLong((text.split(":")[1].trim())) * 60 * 1000 +
                Long.parseLong((text.split(":")[2].split(",")[0]).trim()) * 1000 +
                Long.parseLong((text.split(":")[2].split(",")[1]).trim());
    }
    /**
     * Null until the first successful fetch; each entry holds "start" and "end" in milliseconds
     * and "content" as the cue text.
     */
    private List<JSONObject> subtitleJson;

    public void showSubtitle(){
        if(!Helper.IsNullOrEmpty(subtitle)&&isSubtitleOn) {
            tvSubtitle.setVisibility(View.VISIBLE);
            // The current time is cut down to a whole 100 ms, e.g. 12345 ms gives tenths 123 and
            // request 12300; rounding an int changes nothing.
            int tenths=mYouTubePlayer.getCurrentTimeMillis()/100;
            int request=Math.round(tenths*100);

            // A cue matches when start <= request < end; if several match, the first in file order
            // is shown. If none match, the previous text stays on screen.
            List<JSONObject> json=Helper.filter(subtitleJson,object -> object.optInt("start")<=request&&object.optInt("end")>request);

            if(json!=null&&json.size()>0){
                tvSubtitle.setText(json.get(0).optString("content"));
            }
        }
        else{
            tvSubtitle.setVisibility(View.GONE);
        }

    }

    /**
     * The list is replaced as a whole when the callback runs; until then the empty initial list
     * stands.
     */
    public void fetchSubtitleLanguage() {
        mDataAccess.getSubtitleList(videoId, subtitles -> {
            languageList = subtitles;
        });

    }
}
