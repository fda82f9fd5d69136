/*
 * Connects StudentFragment's view fields and two click handlers to views found in a source layout,
 * and undoes that on unbind. The constructor looks up each required view by id, assigns it to the
 * fragment, and attaches debounced listeners to the students_details and edit views. unbind clears
 * those fields and listeners. Construct once per view, then call unbind once.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class StudentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private StudentFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the students_details view.
   */
  private View view7f09028a;

  /**
   * Kept only so unbind can remove the click listener set on the edit view.
   */
  private View view7f0900fc;

  @UiThread
  public StudentFragment_ViewBinding(final StudentFragment target, View source) {
    this.target = target;

    target.txtSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'txtSchoolName'", TextView.class);
    target.schoolCodeDialog = Utils.findRequiredViewAsType(source, R.id.school_code_dialog, "field 'schoolCodeDialog'", LinearLayout.class);
    target.tvSchoolCode = Utils.findRequiredViewAsType(source, R.id.school_code, "field 'tvSchoolCode'", TextView.class);
    target.studentsList = Utils.findRequiredViewAsType(source, R.id.rec_view, "field 'studentsList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.students_details, "method 'OnClickSubmit'");
    view7f09028a = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a quick double tap calls OnClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'OnClickEdit'");
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentFragment target = this.target;
    // A second unbind fails here with a clear message rather than reaching the already nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSchoolName = null;
    target.schoolCodeDialog = null;
    target.tvSchoolCode = null;
    target.studentsList = null;
    target.swipeRefreshLayout = null;

    view7f09028a.setOnClickListener(null);
    view7f09028a = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
  }
}
