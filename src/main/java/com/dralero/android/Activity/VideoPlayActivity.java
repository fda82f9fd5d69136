/*
 * Loads a video record by id through mDataAccess, then shows it, plays it and keeps it current.
 * loadVideo drives the screen: on the first result it starts playback, raises the view count,
 * starts loadActivities and the user lookup, and subscribes to live changes, while later refreshes
 * only redraw. mVideo, mUserActivity and mDaily are filled by separate callbacks, and the like,
 * rate, comment and share handlers wait through isLoaded until all three exist. Those handlers
 * change counters on the video, the per-user record and the daily record, and onPause stores the
 * watched position.
 */
package com.dralero.android.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.CommentListAdapter;
import com.dralero.android.Adapter.VideoHorizontalListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Comment;
import com.dralero.android.Database.User;
import com.dralero.android.Database.UserActivity;
import com.dralero.android.Database.Video;
import com.dralero.android.Database.VideoDailyActivity;
import com.dralero.android.R;
import com.dralero.android.Utility.NotificationScheduler;
import com.dralero.android.Utility.OnCompleteListener;
import com.dralero.android.Utility.YoutubeCustomPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays one video, given by the "video_id" extra or, from the "mcq" notification, as the first video
 * of the "course_id" and "chapter" extras. Shows its details, related videos and comments, and
 * records likes, ratings, shares, comments and views in the video, the user's activity and the
 * video's daily activity.
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Intent extra holding the video id as a string; setupNavigation reuses it to open the
     * previous or next video.
     */
    private static final String VIDEO_ID = "video_id";

    @BindView(R.id.shimmer_related)
    ShimmerFrameLayout shimmerRelated;
    @BindView(R.id.related_list)
    RecyclerView rvRelated;
    @BindView(R.id.prev_video)
    MaterialButton btnPrevVideo;
    @BindView(R.id.next_video)
    MaterialButton btnNextVideo;
    @BindView(R.id.like_image)
    ImageView ivLike;
    @BindView(R.id.like_text)
    TextView tvLike;
    @BindView(R.id.course)
    TextView tvCourse;
    @BindView(R.id.rate_image)
    ImageView ivRate;
    @BindView(R.id.rate_text)
    TextView tvRate;
    @BindView(R.id.chapter_module)
    TextView tvChapterModule;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.board_class_language)
    TextView tvBoardClassLaguage;
    @BindView(R.id.description)
    TextView tvDescription;
    @BindView(R.id.vendor_views_likes_date)
    TextView tvVendorLikesDate;
    @BindView(R.id.rating)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.views)
    TextView tvViews;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.video_view)
    SimpleExoPlayerView playerView;
    @BindView(R.id.youtube_view)
    View youTubePlayerView;
    @BindView(R.id.no_video)
    View noVideo;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.wrapper)
    TouchEventLayout touchEventLayout;
    @BindView(R.id.play_pause)
    ImageButton mPlayPause;
    @BindView(R.id.play_fullscreen)
    ImageButton mFullScreen;
    @BindView(R.id.video_control)
    View mPlayButtonLayout;
    @BindView(R.id.video_ended)
    RelativeLayout videoEndLayout;

    /**
     * Set from the intent or, on the mcq path, from the chapter's first video; it stays null if
     * that chapter has no videos, and then nothing loads.
     */
    private String videoId;
    /**
     * Null until the first load; afterwards kept current by getVideoByIdRealtime.
     */
    private Video mVideo;
    /**
     * Filled by getCurrentUser after the first load; while it is null, postComment falls back to
     * the auth uid and the name "User".
     */
    private User mUser;
    /**
     * The user's latest record for this video, with views already counting this visit. It is
     * added as a new record on each pause.
     */
    private UserActivity mUserActivity;
    /**
     * Today's counters for this video, created empty when none is stored; each change is written
     * at once through saveDaily.
     */
    private VideoDailyActivity mDaily;
    /**
     * Only the YouTube path sets this; the Vimeo path sets mPlayer instead, and onPause reads
     * whichever exists.
     */
    private YouTubePlayer youTubePlayer;
    private SimpleExoPlayer mPlayer;
    /**
     * Shared with the comment adapter, so additions here show after notifyDataSetChanged.
     */
    private final List<Comment> commentsList = new ArrayList<>();
    /**
     * Built on the first comment tap and reused, so getComments is subscribed only once.
     */
    private Dialog commentDialog;
    private boolean isExpanded = false;
    /**
     * The stars the user picked on the rating bar, 0 until a pick; until then the bar shows the
     * video's average.
     */
    private float userRating = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        rvRelated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Pull to refresh reloads the record and the related list; after the first load it neither
        // replays nor recounts the view.
        swipeRefreshLayout.setOnRefreshListener(this::loadVideo);
        // Only touches by the user are kept; the setRating call in showVideo also reaches this
        // listener, with fromUser false, and must not count as a pick.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                userRating = rating;
            }
        });

        videoId = getIntent().getStringExtra(VIDEO_ID);
        if (videoId != null) {
            loadVideo();
        } else {
            // Notification path: the chapter's videos come ordered by created_on ascending, so the
            // first is the earliest one; with an empty result the screen stays empty.
            getChapterVideos(getIntent().getStringExtra("course_id"), getIntent().getStringExtra("chapter"), videos -> {
                if (videos.size() > 0) {
                    // The numeric id becomes the string form videoId uses, e.g. 42 becomes "42".
                    videoId = "" + videos.get(0).getId();
                    loadVideo();
                }
            });
        }
    }

    /**
     * The first load also starts playback, counts the view and schedules the reminders; a refresh
     * only shows the video again and reloads the related list.
     */
    private void loadVideo() {
        // Reached on a refresh before any id is known; the spinner still has to stop.
        if (videoId == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        mDataAccess.getVideoById(videoId, video -> {
            swipeRefreshLayout.setRefreshing(false);
            // Callbacks can arrive after the screen closed; a missing video also stops here and
            // leaves mVideo as it was.
            if (isDestroyed() || isFinishing() || video == null) {
                return;
            }
            // Tested before assignment, so only the first successful load plays, counts and
            // subscribes.
            boolean first = mVideo == null;
            mVideo = video;
            showVideo();
            setupRelated();
            if (first) {
                playVideo(mVideo.getLink(), mVideo.getBackup_link());
                Map<String, Object> map = new HashMap<>();
                // The new count is the fetched value plus one, e.g. 120 views are written as 121.
                map.put("views", mVideo.getViews() + 1);
                mDataAccess.updateVideo(videoId, map, b -> {});
                loadActivities();
                mDataAccess.getCurrentUser(false, user -> {
                    mUser = user;
                    if (user != null) {
                        scheduleReminders();
                    }
                });
                // Registered once; later changes to the record redraw the details without
                // restarting playback.
                mDataAccess.getVideoByIdRealtime(videoId, changed -> {
                    if (changed != null && !isDestroyed()) {
                        mVideo = changed;
                        showVideo();
                    }
                });
            }
        });
    }

    private void showVideo() {
        tvTitle.setText(mVideo.getTitle());
        tvCourse.setText(mVideo.getCourse_name());
        tvChapterModule.setText(mVideo.getChapter() + " - " + mVideo.getSubject());
        tvBoardClassLaguage.setText(mVideo.getBoard() + " - " + mVideo.getClass_name() + " - " + mVideo.getLanguage());
        tvDescription.setText(mVideo.getDescription());
        // Cast to int for display, dropping any fraction.
        tvViews.setText((int) mVideo.getViews() + " Views");
        tvVendorLikesDate.setText(mVideo.getCourse_name() + " - " + (int) mVideo.getLikes() + " Likes - "
                + (mVideo.getCreated_on() != null ? Helper.formateDate(mVideo.getCreated_on().toDate()) : ""));
        // Keeps the user's own pick on the bar across live updates; 0 means no pick yet.
        if (userRating == 0) {
            ratingBar.setRating((float) mVideo.getRating());
        }
        // 0 stands for no neighbour and hides that button in setupNavigation.
        long prev = 0, next = 0;
        // A video stored without prev_video/next_video leaves them null and the getters throw.
        try {
            prev = mVideo.getPrev_video();
        } catch (NullPointerException e) {}
        try {
            next = mVideo.getNext_video();
        } catch (NullPointerException e) {}
        setupNavigation(btnPrevVideo, prev);
        setupNavigation(btnNextVideo, next);
    }

    private void setupNavigation(MaterialButton button, long id) {
        button.setVisibility(id > 0 ? View.VISIBLE : View.GONE);
        // Opens the neighbour as a new screen and finishes this one, so this screen's onPause
        // records the visit first.
        button.setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra(VIDEO_ID, "" + id);
            startActivity(intent);
            finish();
        });
    }

    /**
     * A YouTube link plays through YoutubeCustomPlayer; any other link is taken as a Vimeo video
     * whose stream plays in playerView. When the link is empty or gives no stream the backup link
     * is tried, and without one "no video" stays.
     */
    private void playVideo(String link, String backupLink) {
        // An empty link falls to the backup, which is passed with a null backup so it is tried
        // only once; an empty backup plays nothing and noVideo stays shown.
        if (Helper.IsNullOrEmpty(link)) {
            if (!Helper.IsNullOrEmpty(backupLink)) {
                playVideo(backupLink, null);
            }
        } else if (link.contains("youtu")) {
            // Any link containing "youtu" takes this path, covering youtu.be and youtube.com; the
            // custom controls and subtitle are shown only here.
            mPlayButtonLayout.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
            // The YouTube fragment sits in the layout and is found through the platform fragment
            // manager, not the support one.
            YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment)
                    getFragmentManager().findFragmentById(R.id.youtube_fragment);
            YoutubeCustomPlayer youtubeCustomPlayer = new YoutubeCustomPlayer(this, youTubePlayerFragment,
                    youTubePlayerView, mPlayButtonLayout, tvSubtitle, videoId, true, 0);
            // The ready callback keeps the player for onPause and hides the placeholder and end
            // views.
            youtubeCustomPlayer.setupYouTubePlayer(getYoutubeId(link), youTubePlayer1 -> {
                youTubePlayer = youTubePlayer1;
                noVideo.setVisibility(View.GONE);
                videoEndLayout.setVisibility(View.GONE);
            });
            youtubeCustomPlayer.setOnVideoCompleteListner(isEnd -> {
                youTubePlayerView.setVisibility(View.GONE);
                mPlayButtonLayout.setVisibility(View.GONE);
                tvSubtitle.setVisibility(View.GONE);
                videoEndLayout.setVisibility(View.VISIBLE);
                onVideoComplete();
            });
        } else {
            mDataAccess.getVimeoVideoLink(Uri.parse(link).getLastPathSegment(), url -> {
                if (isDestroyed()) {
                    return;
                }
                // No stream: the backup is tried with a null backup of its own, so a second
                // failure ends in playVideo(null, null), which does nothing.
                if (url == null) {
                    playVideo(backupLink, null);
                    return;
                }
                // A new ExoPlayer for each stream found; onDestroy releases it.
                mPlayer = new SimpleExoPlayer.Builder(this).build();
                playerView.setPlayer(mPlayer);
                playerView.setVisibility(View.VISIBLE);
                noVideo.setVisibility(View.GONE);
                mPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        // Only the ended state is handled; buffering and ready states leave the
                        // views as they are.
                        if (state == Player.STATE_ENDED) {
                            playerView.setVisibility(View.GONE);
                            videoEndLayout.setVisibility(View.VISIBLE);
                            onVideoComplete();
                        }
                    }
                });
                // Playback starts once the item is prepared, with no tap needed.
                mPlayer.setMediaItem(MediaItem.fromUri(url));
                mPlayer.prepare();
                mPlayer.play();
            });
        }
    }

    public String getYoutubeId(String youtubeUrl) {
        // Group 1 captures the video id of youtu.be and youtube.com links; any parameters after it
        // are left out
        String expression = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w#]+/)+))([^&#?\\n]+)";
        // Case-insensitive, and find() lets other text surround the link.
        Matcher matcher = Pattern.compile(expression, Pattern.CASE_INSENSITIVE).matcher(youtubeUrl);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The related_video ids (comma separated), or else the other videos of the same chapter.
     */
    private void setupRelated() {
        // A fresh list and adapter on each load, so a refresh never appends to the previous
        // related videos.
        List<Video> related = new ArrayList<>();
        VideoHorizontalListAdapter adapter = new VideoHorizontalListAdapter(related, this);
        rvRelated.setAdapter(adapter);
        shimmerRelated.setVisibility(View.VISIBLE);
        shimmerRelated.startShimmer();
        if (!Helper.IsNullOrEmpty(mVideo.getRelated_video())) {
            // One lookup per id, e.g. "12, 15" fetches "12" and "15". Missing ids are skipped and
            // the list is redrawn after each answer, so videos appear in the order the lookups
            // return.
            for (String id : mVideo.getRelated_video().split(",")) {
                mDataAccess.getVideoById(id.trim(), video -> {
                    if (video != null) {
                        related.add(video);
                    }
                    showRelated(adapter);
                });
            }
        } else {
            // Without related ids, the chapter's videos stand in, oldest first, with this video
            // left out by comparing ids as strings.
            getChapterVideos(mVideo.getCourse_id(), mVideo.getChapter(), videos -> {
                for (Video video : videos) {
                    if (!videoId.equals("" + video.getId())) {
                        related.add(video);
                    }
                }
                showRelated(adapter);
            });
        }
    }

    /**
     * Called after each answer, so the shimmer stops at the first result while later answers keep
     * filling the list.
     */
    private void showRelated(VideoHorizontalListAdapter adapter) {
        shimmerRelated.stopShimmer();
        shimmerRelated.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches course_id and chapter exactly and orders by created_on ascending. It is used both to
     * find the first video from the notification and for related videos.
     */
    private void getChapterVideos(String courseId, String chapter, OnCompleteListener<Video> listener) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("course_id", courseId);
        conditions.put("chapter", chapter);
        mDataAccess.getVideos(conditions, Collections.singletonList("created_on"), Query.Direction.ASCENDING, listener);
    }

    /**
     * Takes the user's latest record for this video (or a new one) and today's activity of the
     * video, and counts this view in both.
     */
    private void loadActivities() {
        // The daily record and the user record load in parallel; isLoaded waits for both.
        mDataAccess.getVideoDailyActivity(videoId, daily -> {
            // Only the first answer adds the view, so a repeated callback does not count twice;
            // e.g. a stored 9 views becomes 10 and is saved.
            boolean first = mDaily == null;
            mDaily = daily != null ? daily : new VideoDailyActivity();
            if (first) {
                mDaily.setViews(mDaily.getViews() + 1);
                saveDaily();
            }
        });
        // Signed out: a blank record lets the handlers run. It is never stored, since onPause
        // writes the user record only for a signed-in user.
        if (mAuth.getCurrentUser() == null) {
            mUserActivity = new UserActivity();
            return;
        }
        String userId = mAuth.getCurrentUser().getUid();
        mDataAccess.getUserVideoActivity(userId, videoId, list -> {
            // The first answer wins; a later one would replace counts already changed by likes or
            // ratings.
            if (mUserActivity != null) {
                return;
            }
            // Starts from a blank record and keeps the one with the latest created_on. Undated
            // records are skipped, so if none is dated the blank record is used.
            UserActivity latest = new UserActivity();
            for (UserActivity activity : list) {
                if (activity.getCreated_on() != null && (latest.getCreated_on() == null
                        || activity.getCreated_on().compareTo(latest.getCreated_on()) > 0)) {
                    latest = activity;
                }
            }
            latest.setUser_id(userId);
            latest.setVideo_id(videoId);
            // Keeps the earlier flags, such as liked and rated, and adds this visit, e.g. 3
            // earlier views become 4.
            latest.setViews(latest.getViews() + 1);
            mUserActivity = latest;
            showUserActivity();
        });
    }

    private void saveDaily() {
        mDaily.setVideo_id(videoId);
        // Each save stamps the current date number.
        mDaily.setDateNumber(Helper.currentDateNumber());
        mDataAccess.setVideoDailyActivity(mDaily, b -> {});
    }

    private void showUserActivity() {
        tvLike.setText(mUserActivity.getLiked() ? "Liked" : "Like");
        ivLike.setImageResource(mUserActivity.getLiked() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        tvRate.setText(mUserActivity.getRated() ? "Rated" : "Rate");
        ivRate.setImageResource(mUserActivity.getRated() ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
    }

    /**
     * All three must be present before any counter changes, because the handlers read and write
     * each of them.
     */
    private boolean isLoaded() {
        return mVideo != null && mUserActivity != null && mDaily != null;
    }

    /**
     * Continue-watching reminder for this video and a related-video reminder, each at most once
     * while its id is kept under "<video id>Notification" (NotificationService clears it on tap).
     */
    private void scheduleReminders() {
        // One key per video: a non-empty value is the id of a scheduled reminder, and an empty or
        // missing value allows scheduling.
        String key = videoId + "Notification";
        if (Helper.IsNullOrEmpty(Helper.getStringSharedPreference(key, this))) {
            NotificationScheduler.scheduleContinueVideoNotification(mVideo.getTitle(), videoId, this,
                    id -> Helper.setStringSharedPreference(key, id, this));
        }
        String related = mVideo.getRelated_video();
        if (!Helper.IsNullOrEmpty(related)) {
            // Only the first related id names the key, e.g. "12,15" uses "12Notification", while
            // the whole list goes to the scheduler.
            String relatedKey = related.split(",")[0] + "Notification";
            if (Helper.IsNullOrEmpty(Helper.getStringSharedPreference(relatedKey, this))) {
                NotificationScheduler.scheduleRelatedVideoNotification(mVideo.getTitle(), related, this,
                        id -> Helper.setStringSharedPreference(relatedKey, id, this));
            }
        }
    }

    /**
     * A finished video needs no continue-watching reminder; instead the chapter's MCQ reminder is
     * scheduled under chapter + course_id + "MCQ", the key MCQActivity reads.
     */
    private void onVideoComplete() {
        // Cancels the pending continue reminder and blanks its key once the deletion reports back.
        String key = videoId + "Notification";
        String reminder = Helper.getStringSharedPreference(key, this);
        if (!Helper.IsNullOrEmpty(reminder)) {
            mDataAccess.deleteNotification(reminder, b -> Helper.setStringSharedPreference(key, "", this));
        }
        String mcqKey = mVideo.getChapter() + mVideo.getCourse_id() + "MCQ";
        // Scheduled only when the user is loaded and no MCQ reminder id is stored yet.
        if (mUser != null && Helper.IsNullOrEmpty(Helper.getStringSharedPreference(mcqKey, this))) {
            NotificationScheduler.scheduleMcqNotification(mVideo.getChapter(), mVideo.getCourse_id(), this,
                    id -> Helper.setStringSharedPreference(mcqKey, id, this));
        }
    }

    @OnClick(R.id.like)
    public void OnClickLike() {
        if (!isLoaded()) {
            return;
        }
        // A second tap unlikes, e.g. 10 likes become 11 and then 10 again; the daily count moves
        // by the same step.
        boolean liked = !mUserActivity.getLiked();
        mUserActivity.setLiked(liked);
        Map<String, Object> map = new HashMap<>();
        // Based on the last video read, which the live listener keeps refreshed.
        map.put("likes", mVideo.getLikes() + (liked ? 1 : -1));
        mDataAccess.updateVideo(videoId, map, b -> {});
        mDaily.setLikes(mDaily.getLikes() + (liked ? 1 : -1));
        saveDaily();
        showUserActivity();
    }

    /**
     * Adds the stars the user picked to the video's average rating, once per user.
     */
    @OnClick(R.id.rate)
    public void OnClickRate() {
        if (!isLoaded()) {
            return;
        }
        if (mUserActivity.getRated()) {
            Toast.makeText(this, "You have already rated this video", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar's last user pick; 0 means the stars were never touched.
        float rating = userRating;
        if (rating == 0) {
            Toast.makeText(this, "Please select a rating", Toast.LENGTH_SHORT).show();
            return;
        }
        // Running average, e.g. an average of 4.0 over 3 ratings plus a pick of 5 gives (4.0 × 3 +
        // 5) / 4 = 4.25 and a count of 4.
        double count = mVideo.getRating_count();
        Map<String, Object> map = new HashMap<>();
        map.put("rating", (mVideo.getRating() * count + rating) / (count + 1));
        map.put("rating_count", count + 1);
        mDataAccess.updateVideo(videoId, map, b -> {});
        // The rated flag reaches storage with the user record on the next pause.
        mUserActivity.setRated(true);
        mDaily.setRatings(mDaily.getRatings() + 1);
        saveDaily();
        showUserActivity();
    }

    /**
     * The dialog lists the comments that getComments delivers (newest first) and posts new ones.
     */
    @OnClick(R.id.comment)
    public void OnClickComment() {
        if (!isLoaded()) {
            return;
        }
        if (commentDialog == null) {
            commentDialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            commentDialog.setContentView(R.layout.dialog_comments);
            CommentListAdapter adapter = new CommentListAdapter(commentsList, this);
            RecyclerView rvComments = commentDialog.findViewById(R.id.comment_list);
            rvComments.setLayoutManager(new LinearLayoutManager(this));
            rvComments.setAdapter(adapter);
            TextView tvCommentCount = commentDialog.findViewById(R.id.comment_count);
            EditText etComment = commentDialog.findViewById(R.id.comment_text);
            // Each delivered comment goes to position 0, so later deliveries show above earlier
            // ones; the count text updates even when data is null.
            mDataAccess.getComments(videoId, data -> {
                if (data != null) {
                    commentsList.add(0, data);
                    adapter.notifyDataSetChanged();
                }
                tvCommentCount.setText(commentsList.size() + " Comments");
            });
            commentDialog.findViewById(R.id.post_comment).setOnClickListener(v -> postComment(etComment));
        }
        commentDialog.show();
    }

    private void postComment(EditText etComment) {
        // Only a zero-length text is refused.
        if (etComment.getText().toString().length() == 0) {
            Toast.makeText(this, "Please enter comment", Toast.LENGTH_LONG).show();
            return;
        }
        Comment comment = new Comment();
        // The id is an MD5 of time, uid and text, so the same text posted at another moment gets
        // another id.
        comment.setId(Helper.md5(Helper.currentDateTimeNumber() + mAuth.getCurrentUser().getUid() + etComment.getText()));
        comment.setComments(etComment.getText().toString());
        comment.setCreated_on(Helper.currentDateTimeNumber());
        comment.setIs_active(true);
        comment.setIs_verified(true);
        comment.setUser_id(mUser != null ? mUser.getUid() : mAuth.getCurrentUser().getUid());
        comment.setUser_name(mUser != null ? mUser.getName() : "User");
        comment.setVideo_id(videoId);
        mDataAccess.addComments(comment, data -> {
            Helper.hideKeyboard(VideoPlayActivity.this);
            etComment.setText("");
        });
        // The flag and counter change at once, before addComments calls back.
        mUserActivity.setCommented(true);
        mDaily.setComments(mDaily.getComments() + 1);
        saveDaily();
    }

    @OnClick(R.id.share)
    public void OnClickShare() {
        if (!isLoaded()) {
            return;
        }
        // Shares the title and the playback link as plain text through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mVideo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, mVideo.getTitle() + " " + mVideo.getLink());
        startActivity(Intent.createChooser(intent, "Share video"));
        // Counted when the chooser opens, whether or not anything is sent.
        mUserActivity.setShared(true);
        mDaily.setShares(mDaily.getShares() + 1);
        saveDaily();
    }

    @OnClick(R.id.expand)
    public void OnClickExpand() {
        isExpanded = !isExpanded;
        // Collapsed shows three lines of the description; expanded removes the limit.
        tvDescription.setMaxLines(isExpanded ? Integer.MAX_VALUE : 3);
    }

    /**
     * Pauses playback, adds the user's record with the player position in seconds, and that time
     * to today's activity. As in LivePlayActivity, a failure here never stops the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Milliseconds from whichever player exists; if both exist, ExoPlayer's position is
            // the one kept. E.g. 95,400 ms is stored as 95 seconds.
            long position = 0;
            if (youTubePlayer != null) {
                position = youTubePlayer.getCurrentTimeMillis();
                youTubePlayer.pause();
            }
            if (mPlayer != null) {
                position = mPlayer.getCurrentPosition();
                mPlayer.pause();
            }
            mUserActivity.setView_time(position / 1000);
            mUserActivity.setLast_viewed(new Timestamp(new Date()));
            // A fresh created_on on each pause makes this the latest record, the one
            // loadActivities picks on the next visit.
            mUserActivity.setCreated_on(new Timestamp(new Date()));
            if (mAuth.getCurrentUser() != null) {
                mDataAccess.setUserActivity(mUserActivity, data -> {});
            }
            // Adds this pause's position, in seconds, to the day's view time.
            mDaily.setView_time(mDaily.getView_time() + position / 1000);
            saveDaily();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ExoPlayer is released here; it exists only after the Vimeo path found a stream.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the landscape full screen to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            super.onBackPressed();
        } else {
            // Any other orientation is turned back to portrait and the screen stays open.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
