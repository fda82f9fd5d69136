/*
 * Puts the live-course screen's views into a LiveFragment's fields and clears them again. The
 * constructor looks up seven views by id in the given root and assigns them. unbind() nulls the
 * same fields and may run only once, because it clears target and a second call throws.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.dralero.android.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    // Each lookup is required, so an id absent from the layout, or a view of another type, makes
    // it throw with the field name in the message.
    target.boardGroup = Utils.findRequiredViewAsType(source, R.id.board_group, "field 'boardGroup'", ChipGroup.class);
    target.languageGroup = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'languageGroup'", ChipGroup.class);
    target.classGroup = Utils.findRequiredViewAsType(source, R.id.class_group, "field 'classGroup'", ChipGroup.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.archiveLayout = Utils.findRequiredViewAsType(source, R.id.archive_layout, "field 'archiveLayout'", LinearLayout.class);
    // noCourseLayout is kept as a plain View, so any view type under that id is accepted.
    target.noCourseLayout = Utils.findRequiredView(source, R.id.no_course_layout, "field 'noCourseLayout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boardGroup = null;
    target.languageGroup = null;
    target.classGroup = null;
    target.mainLayout = null;
    target.archiveLayout = null;
    target.noCourseLayout = null;
    target.swipeRefreshLayout = null;
  }
}
