/*
 * Connects LivePlayActivity to its layout: the constructor looks up each bound view by id and
 * stores it in the matching activity field, and it sends clicks on the post button to
 * OnClickPostComment. unbind undoes all of this once, clearing the fields and removing the click
 * listener. The two constructors differ only in where the views are looked up: the activity's
 * window or a given root view.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.R;

public class LivePlayActivity_ViewBinding implements Unbinder {
  private LivePlayActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View postCommentView;

  public LivePlayActivity_ViewBinding(LivePlayActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvBoardClassLaguage = Utils.findRequiredViewAsType(source, R.id.board_class_language, "field 'tvBoardClassLaguage'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'tvStart'", TextView.class);
    target.youTubePlayerView = Utils.findRequiredView(source, R.id.youtube_view, "field 'youTubePlayerView'");
    target.notesRecycler = Utils.findRequiredViewAsType(source, R.id.notesRecycler, "field 'notesRecycler'", RecyclerView.class);
    target.noVideo = Utils.findRequiredView(source, R.id.no_video, "field 'noVideo'");
    target.tvWatching = Utils.findRequiredViewAsType(source, R.id.watching, "field 'tvWatching'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'tvNotes'", TextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tvLive, "field 'tvLive'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.mPlayButtonLayout = Utils.findRequiredView(source, R.id.video_control, "field 'mPlayButtonLayout'");
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'rvComments'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'etComment'", EditText.class);
    // One lookup serves both the button field and the click handler, so its message names both.
    view = Utils.findRequiredView(source, R.id.post_comment, "field 'btnPostComment' and method 'OnClickPostComment'");
    target.btnPostComment = Utils.castView(view, R.id.post_comment, "field 'btnPostComment'", MaterialButton.class);
    postCommentView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives right after the last
    // one, so a double tap posts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPostComment();
      }
    });
    target.tvCommentHeading = Utils.findRequiredViewAsType(source, R.id.comment_heading, "field 'tvCommentHeading'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'tvCommentCount'", TextView.class);
    target.videoEndLayout = Utils.findRequiredViewAsType(source, R.id.video_ended, "field 'videoEndLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LivePlayActivity target = this.target;
    // A second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind hits the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvBoardClassLaguage = null;
    target.tvDescription = null;
    target.tvStart = null;
    target.youTubePlayerView = null;
    target.notesRecycler = null;
    target.noVideo = null;
    target.tvWatching = null;
    target.tvNotes = null;
    target.tvLive = null;
    target.tvSubtitle = null;
    target.mPlayButtonLayout = null;
    target.rvComments = null;
    target.etComment = null;
    target.btnPostComment = null;
    target.tvCommentHeading = null;
    target.tvCommentCount = null;
    target.videoEndLayout = null;

    // Removing the listener stops the button from holding on to the activity.
    postCommentView.setOnClickListener(null);
    postCommentView = null;
  }
}
