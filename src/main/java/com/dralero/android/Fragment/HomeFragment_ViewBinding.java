/*
 * Connects HomeFragment's view fields to the views of its inflated layout. The constructor looks
 * each view up by id and stores it on the fragment, and unbind sets every field back to null. The
 * two calls must happen in that order, and unbind only once.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.dralero.android.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not of the given type; the quoted
    // field name goes into the error message.
    target.boardGroup = Utils.findRequiredViewAsType(source, R.id.board_group, "field 'boardGroup'", ChipGroup.class);
    target.languageGroup = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'languageGroup'", ChipGroup.class);
    target.classGroup = Utils.findRequiredViewAsType(source, R.id.class_group, "field 'classGroup'", ChipGroup.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    // No type is checked here because the field is a plain View.
    target.noCourseLayout = Utils.findRequiredView(source, R.id.no_course_layout, "field 'noCourseLayout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.boardGroup = null;
    target.languageGroup = null;
    target.classGroup = null;
    target.mainLayout = null;
    target.noCourseLayout = null;
    target.swipeRefreshLayout = null;
  }
}
