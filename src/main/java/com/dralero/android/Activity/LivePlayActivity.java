/*
 * Shows one live or recorded class: on each resume it loads the class whose id comes in the
 * intent, plays its YouTube link in a custom player, and fills in the title, the details and a
 * start countdown. It also lists the notes, keeps a doubts feed and bumps a watching counter. The
 * player and the pause position are kept across pause and resume, so a recorded class continues
 * where it stopped while a live one jumps to the time elapsed since its start. onPause writes a
 * viewing record for the signed-in user. Posting a doubt needs the class to be loaded, and the
 * poster's name comes from the user fetched in onCreate once it has arrived.
 */
package com.dralero.android.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.firebase.Timestamp;
import com.dralero.android.Adapter.CommentListAdapter;
import com.dralero.android.Adapter.NotesListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Comment;
import com.dralero.android.Database.LiveClass;
import com.dralero.android.Database.User;
import com.dralero.android.Database.UserActivity;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;
import com.dralero.android.Utility.YoutubeCustomPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LivePlayActivity extends BaseActivity {
    /**
     * Intent extra key holding the id of the class to show; onResume passes its value straight to
     * getLiveClassById.
     */
    private static final String LIVE_CLASS_ID = "live_class_id";

    @BindView(R.id.youtube_view)
    View youTubePlayerView;

    @BindView(R.id.notesRecycler)
    RecyclerView notesRecycler;

    @BindView(R.id.no_video)
    View noVideo;

    @BindView(R.id.watching)
    TextView tvWatching;

    @BindView(R.id.notes)
    TextView tvNotes;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.board_class_language)
    TextView tvBoardClassLaguage;

    @BindView(R.id.description)
    TextView tvDescription;

    @BindView(R.id.start)
    TextView tvStart;

    @BindView(R.id.tvLive)
    TextView tvLive;

    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    @BindView(R.id.video_control)
    View mPlayButtonLayout;

    @BindView(R.id.comment_list)
    RecyclerView rvComments;

    @BindView(R.id.comment_text)
    EditText etComment;

    @BindView(R.id.post_comment)
    MaterialButton btnPostComment;

    @BindView(R.id.comment_heading)
    TextView tvCommentHeading;

    @BindView(R.id.comment_count)
    TextView tvCommentCount;

    @BindView(R.id.video_ended)
    RelativeLayout videoEndLayout;

    private LiveClass mLiveClass;
    private User mUser;
    /**
     * Null until the first watching count arrives; updateWatchingBy relies on that to skip writing
     * before a count is known.
     */
    private Long mLiveWatching;
    /**
     * Shared with the comment adapter, so changes to this list show once the adapter is notified.
     */
    private List<Comment> commentsList = new ArrayList<>();
    private CommentListAdapter mCommentListAdapter;

    /**
     * Set by the setup callback of YoutubeCustomPlayer and kept across resumes; while it is
     * non-null, onResume reloads the video in it instead of building a new player.
     */
    private YouTubePlayer youTubePlayer;
    private boolean isArchiveClass;
    /**
     * Playback position in milliseconds, saved in onPause and used as the start point when a
     * recorded class resumes.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        ButterKnife.bind(this);
        // Loaded asynchronously, so mUser may still be null when a doubt is posted;
        // OnClickPostComment falls back to the auth uid and "User".
        mDataAccess.getCurrentUser(false, new OnCompleteSingleListener<User>() {
            @Override
            public void OnComplete(User user) {
                mUser = user;
            }
        });
    }


    /**
     * Everything but the doubts reloads on each resume. Views are first reset to the "no video" state so the
     * player stays hidden until the class has loaded.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        noVideo.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);
        mPlayButtonLayout.setVisibility(View.GONE);
        tvSubtitle.setVisibility(View.GONE);
        // Read again on each resume, so the same activity switches between live and recorded
        // handling only through its intent.
        isArchiveClass = getIntent().getBooleanExtra("is_archive",false);
        Intent intent = getIntent();
        mDataAccess.getLiveClassById(intent.getStringExtra(LIVE_CLASS_ID), (dataLiveClass) -> {
            // Drops late results for an activity that is closing or a lookup that returned no
            // class.
            if (!isDestroyed() && !isFinishing() && null != dataLiveClass) {
                mLiveClass = dataLiveClass;
                Date classStart = mLiveClass.getStart_time().toDate();
                Date currentDate = new Date();

                if (isArchiveClass)
                    tvLive.setText("Recorded Class");

                // Any link containing "youtu" goes to the player; every other link only gets the
                // dialog below, while the rest of the page still fills in.
                if ( mLiveClass.getLink().contains("youtu")) {
                    mPlayButtonLayout.setVisibility(View.VISIBLE);
                    tvSubtitle.setVisibility(View.VISIBLE);
                    YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment)
                            getFragmentManager().findFragmentById(R.id.youtube_fragment);

                    // Live classes start at the time elapsed since the class began; recorded ones from the beginning
                    if(youTubePlayer == null) {
                        // A live class starts at the milliseconds since it began: one that began
                        // 90 s ago starts at 90000; a recorded one starts at 0.
                        YoutubeCustomPlayer youtubeCustomPlayer = new YoutubeCustomPlayer(this,
                                youTubePlayerFragment, youTubePlayerView, mPlayButtonLayout, tvSubtitle,
                                String.valueOf(dataLiveClass.getId()), isArchiveClass,
                                isArchiveClass ? 0 : (int) (currentDate.getTime() - classStart.getTime()));

                        // The player is stored and the placeholders hidden only once setup reports
                        // a ready player.
                        youtubeCustomPlayer.setupYouTubePlayer(getYoutubeId(mLiveClass.getLink()), youTubePlayer1 -> {
                            youTubePlayer = youTubePlayer1;
                            noVideo.setVisibility(View.GONE);
                            videoEndLayout.setVisibility(View.GONE);
                        });
                        // When the video ends, the player and its controls are hidden and the
                        // ended layout is shown in their place.
                        youtubeCustomPlayer.setOnVideoCompleteListner(isEnd -> {
                            youTubePlayerView.setVisibility(View.GONE);
                            mPlayButtonLayout.setVisibility(View.GONE);
                            tvSubtitle.setVisibility(View.GONE);
                            videoEndLayout.setVisibility(View.VISIBLE);
                        });
                    }else {
                        // A recorded class goes on from the position saved in onPause. If the kept
                        // player rejects loadVideo with IllegalStateException, it is dropped and
                        // onResume runs again, so the null branch builds a new player and loads the rest.
                        try{
                            youTubePlayer.loadVideo(getYoutubeId(mLiveClass.getLink()), isArchiveClass ? currentPosition : (int) (currentDate.getTime() - classStart.getTime()));
                        }catch (IllegalStateException e){
                            youTubePlayer = null;
                            onResume();
                            return;
                        }
                        noVideo.setVisibility(View.GONE);
                        videoEndLayout.setVisibility(View.GONE);
                        youTubePlayerView.setVisibility(View.VISIBLE);
                        mPlayButtonLayout.setVisibility(View.VISIBLE);
                        tvSubtitle.setVisibility(View.VISIBLE);
                    }
                } else{
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(LivePlayActivity.this);
                    builder1.setMessage("Invalid Live class link. Only youtube links are supported");
                    builder1.show();
                }


                tvTitle.setText(mLiveClass.getTitle());
                tvDescription.setText(mLiveClass.getDescription());
                tvBoardClassLaguage.setText(mLiveClass.getBoard() + " - " +
                        mLiveClass.getClass_name() + " - " + mLiveClass.getLanguage());
                String timeStart = "";
                try {
                    Date start_time = mLiveClass.getStart_time().toDate();
                    // Each check below overwrites the text with a larger unit when that unit's
                    // count is above zero, so the largest one wins. For 2 h 30 min ahead
                    // (9,000,000 ms): 9000 seconds, then 150 minutes, then 2 hours, and days stays
                    // 0, giving "Start in 2 hours ".
                    if (start_time.getTime() - currentDate.getTime() > 0) {
                        timeStart =  "Start in " + TimeUnit.MILLISECONDS.toSeconds(start_time.getTime() - currentDate.getTime()) + " seconds";
                        if (TimeUnit.MILLISECONDS.toMinutes(start_time.getTime() - currentDate.getTime()) > 0)
                            timeStart = "Start in " + TimeUnit.MILLISECONDS.toMinutes(start_time.getTime() - currentDate.getTime()) + " minutes ";
                        if (TimeUnit.MILLISECONDS.toHours(start_time.getTime() - currentDate.getTime()) > 0)
                            timeStart = "Start in " + TimeUnit.MILLISECONDS.toHours(start_time.getTime() - currentDate.getTime()) + " hours ";
                        if (TimeUnit.MILLISECONDS.toDays(start_time.getTime() - currentDate.getTime()) > 0)
                            timeStart = "Start in " + TimeUnit.MILLISECONDS.toDays(start_time.getTime() - currentDate.getTime()) + " days ";
                    } else {
                        // A class that has already started shows no countdown.
                        timeStart = "";
                    }
                } catch (Exception e) {
                    // On failure timeStart keeps whatever was set before the exception.
                    e.printStackTrace();
                }
                tvStart.setText(timeStart);

                // The doubts listener stays registered, so it is set up on the first load only.
                if (mCommentListAdapter == null)
                    setupCommentsRecyclerView();
                // Notes are fetched again on every resume, and each result replaces the adapter.
                setupNotes();

                // A null or negative count is shown as 0. This view is added to the first count
                // that arrives; later ones only refresh the text.
                boolean[] counted = {false};
                // The flag sits in an array so the lambda can change it; it is made fresh on each
                // resume, so every resume adds one more view.
                mDataAccess.fetchLiveWatching("" + mLiveClass.getId(), true, liveWatching -> {
                    mLiveWatching = (liveWatching != null && liveWatching >= 0) ? liveWatching : 0L;
                    tvWatching.setText(mLiveWatching + " Views");
                    if (!counted[0]) {
                        counted[0] = true;
                        // Runs after mLiveWatching is set, so the write is the received count plus
                        // one: a count of 41 writes 42.
                        updateWatchingBy(1);
                    }
                });
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (youTubePlayer != null) {
            // Saved before the activity is hidden, so a recorded class resumes from here.
            currentPosition = youTubePlayer.getCurrentTimeMillis();
        }
        // If the class has not loaded yet or no user is signed in, the dereferences below throw
        // and the catch skips the record.
        try {
            UserActivity userActivity = new UserActivity();
            userActivity.setUser_id(mAuth.getCurrentUser().getUid());
            userActivity.setVideo_id(mLiveClass.getId() + "");
            userActivity.setViews(1.0);
            userActivity.setLast_viewed(new Timestamp(Calendar.getInstance().getTime()));
            // Stored in whole seconds: 125,400 ms becomes 125. Without a player, view_time is not
            // set.
            if (youTubePlayer != null) { userActivity.setView_time(youTubePlayer.getCurrentTimeMillis() / 1000); }

            userActivity.setCreated_on(new Timestamp(Calendar.getInstance().getTime()));
            mDataAccess.setUserActivity(userActivity, "live_class" , (data) -> {});
        }catch (Exception e){

        }
    }


    @Override
    public void onBackPressed() {
        // Only portrait or unspecified orientation leaves the screen; any other requested
        // orientation is first turned back to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public String getYoutubeId(String youtubeUrl) {
        // Group 1 captures the video id of youtu.be and youtube.com links; any parameters after it
        // are left out
        String expression = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w#]+/)+))([^&#?\\n]+)";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(youtubeUrl);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Called once per activity from onResume after the class loads; getComments delivers comments
     * one at a time to the callback below.
     */
    private void setupCommentsRecyclerView() {
        etComment.setHint("Type your doubt here");
        tvCommentHeading.setText("Doubts");
        mCommentListAdapter = new CommentListAdapter(commentsList, this);
        rvComments.setAdapter(mCommentListAdapter);
        rvComments.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        mDataAccess.getComments(""+mLiveClass.getId(), (data) -> {
            if(data!=null)
            {
                // Each arriving comment goes to the top of the shared list, then the whole adapter
                // redraws.
                commentsList.add(0, data);
                mCommentListAdapter.notifyDataSetChanged();
            }
            // The count is refreshed even when the callback delivers null.
            tvCommentCount.setText(commentsList.size() + " Doubts");
        });
    }

    @OnClick(R.id.post_comment)
    public void OnClickPostComment(){

        // Taps before the class has loaded do nothing, since the comment needs the class id.
        if(mLiveClass != null){
            if(etComment.getText().toString().length() == 0){
                Toast.makeText(this,"Please enter comment", Toast.LENGTH_LONG ).show();
            } else{
                Comment comment = new Comment();
                // The id is the md5 of the time number, the uid and the text, so the same text
                // posted at another moment gets a different id.
                comment.setId(Helper.md5(Helper.currentDateTimeNumber() + mAuth.getCurrentUser().getUid() + etComment.getText()));
                comment.setComments(etComment.getText().toString());
                comment.setCreated_on(Helper.currentDateTimeNumber());
                comment.setIs_active(true);
                comment.setIs_verified(true);
                // Before the user record has loaded, the auth uid and the name "User" are used.
                comment.setUser_id(mUser != null ? mUser.getUid() : mAuth.getCurrentUser().getUid());
                comment.setUser_name(mUser != null ? mUser.getName() : "User");
                comment.setVideo_id(""+mLiveClass.getId());
                // The keyboard is hidden and the field cleared only after addComments calls back.
                mDataAccess.addComments(comment, (data) -> {
                    Helper.hideKeyboard(LivePlayActivity.this);
                    etComment.setText("");
                });
            }
        }
    }

    public void setupNotes(){
        mDataAccess.getNotes(String.valueOf(mLiveClass.getId()),(listNotes)->{
            // An empty list hides the notes heading, but the adapter is still set up.
            if(listNotes.size()==0){tvNotes.setVisibility(View.GONE);}
            NotesListAdapter notesListAdapter = new NotesListAdapter(listNotes,LivePlayActivity.this);
            notesRecycler.setLayoutManager(new LinearLayoutManager(this));
            notesRecycler.setAdapter(notesListAdapter);
        });
    }

    /**
     * Writes mLiveWatching plus the delta. While mLiveWatching is still null the unboxing throws,
     * and the catch drops the update, so callers wait for the first count.
     */
    public void updateWatchingBy(long newWatchingBy){
        try {
            mDataAccess.updateLiveWatching(mLiveWatching + newWatchingBy, mLiveClass.getId() + "", (data) -> {});
        }catch (Exception e){}
    }
}
