/*
 * Binds the video screen's widgets and click handlers onto a VideoPlayActivity and later releases
 * them. The constructor looks up each required view under a root view, stores it in the matching
 * field of the activity, and wires five clickable views to the activity's handler methods, keeping
 * those five views here. unbind reverses both steps by clearing the activity's fields and
 * detaching the listeners. It may run only once per binding.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.material.button.MaterialButton;
import com.dralero.android.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private VideoPlayActivity target;

  /**
   * The views that carry click listeners are held here so unbind can detach each listener, since
   * the activity has no fields for them.
   */
  private View view;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole window. The
    // activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source or the view has another
    // type, naming the quoted field in the message. A layout missing any of these ids therefore
    // fails at bind time, not later through a null field.
    target.shimmerRelated = Utils.findRequiredViewAsType(source, R.id.shimmer_related, "field 'shimmerRelated'", ShimmerFrameLayout.class);
    target.rvRelated = Utils.findRequiredViewAsType(source, R.id.related_list, "field 'rvRelated'", RecyclerView.class);
    target.btnPrevVideo = Utils.findRequiredViewAsType(source, R.id.prev_video, "field 'btnPrevVideo'", MaterialButton.class);
    target.btnNextVideo = Utils.findRequiredViewAsType(source, R.id.next_video, "field 'btnNextVideo'", MaterialButton.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.like_image, "field 'ivLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'tvLike'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.course, "field 'tvCourse'", TextView.class);
    target.ivRate = Utils.findRequiredViewAsType(source, R.id.rate_image, "field 'ivRate'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'tvRate'", TextView.class);
    target.tvChapterModule = Utils.findRequiredViewAsType(source, R.id.chapter_module, "field 'tvChapterModule'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvBoardClassLaguage = Utils.findRequiredViewAsType(source, R.id.board_class_language, "field 'tvBoardClassLaguage'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    target.tvVendorLikesDate = Utils.findRequiredViewAsType(source, R.id.vendor_views_likes_date, "field 'tvVendorLikesDate'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.views, "field 'tvViews'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", SimpleExoPlayerView.class);
    // Bound as a plain View with no type check, as are noVideo and the play-control layout.
    target.youTubePlayerView = Utils.findRequiredView(source, R.id.youtube_view, "field 'youTubePlayerView'");
    target.noVideo = Utils.findRequiredView(source, R.id.no_video, "field 'noVideo'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.touchEventLayout = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'touchEventLayout'", TouchEventLayout.class);
    target.mPlayPause = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'mPlayPause'", ImageButton.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.play_fullscreen, "field 'mFullScreen'", ImageButton.class);
    target.mPlayButtonLayout = Utils.findRequiredView(source, R.id.video_control, "field 'mPlayButtonLayout'");
    target.videoEndLayout = Utils.findRequiredViewAsType(source, R.id.video_ended, "field 'videoEndLayout'", RelativeLayout.class);
    // The quoted text names the handler for the error message if the id is absent. The view itself
    // is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.comment, "method 'OnClickComment'");
    // The debouncing listener ignores a click that follows too closely on an earlier one, then
    // forwards to the activity's handler. The same pattern repeats for rate, like, share and
    // expand.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickComment();
      }
    });
    view2 = Utils.findRequiredView(source, R.id.rate, "method 'OnClickRate'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRate();
      }
    });
    view3 = Utils.findRequiredView(source, R.id.like, "method 'OnClickLike'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLike();
      }
    });
    view4 = Utils.findRequiredView(source, R.id.share, "method 'OnClickShare'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickShare();
      }
    });
    view5 = Utils.findRequiredView(source, R.id.expand, "method 'OnClickExpand'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickExpand();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the field can be nulled before the rest runs. A second call finds
    // null and throws.
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from reaching views of a released layout. Activity
    // code that runs after unbind sees null in these fields.
    target.shimmerRelated = null;
    target.rvRelated = null;
    target.btnPrevVideo = null;
    target.btnNextVideo = null;
    target.ivLike = null;
    target.tvLike = null;
    target.tvCourse = null;
    target.ivRate = null;
    target.tvRate = null;
    target.tvChapterModule = null;
    target.tvTitle = null;
    target.tvBoardClassLaguage = null;
    target.tvDescription = null;
    target.tvVendorLikesDate = null;
    target.ratingBar = null;
    target.tvViews = null;
    target.tvSubtitle = null;
    target.playerView = null;
    target.youTubePlayerView = null;
    target.noVideo = null;
    target.swipeRefreshLayout = null;
    target.touchEventLayout = null;
    target.mPlayPause = null;
    target.mFullScreen = null;
    target.mPlayButtonLayout = null;
    target.videoEndLayout = null;

    // The anonymous listeners capture the activity, so removing them breaks the path from the
    // views back to it.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
