/*
 * Connects ChapterActivity's views and click handlers to its fields and methods, then undoes that
 * in unbind. The constructor looks up each id under a root view and stores the typed views in the
 * activity's fields. It routes clicks on the solve, sort-by and back views to OnClickSolve,
 * OnClickSort and OnClickBack. Those three clickable views are also kept here so that unbind can
 * detach their listeners after nulling the activity's fields. A binding can be cleared only once.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.R;

public class ChapterActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the binding as already cleared.
   */
  private ChapterActivity target;

  private View view7f090273;

  private View view7f090171;

  private View view7f09005e;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookups fail.
   */
  public ChapterActivity_ViewBinding(ChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChapterActivity_ViewBinding(final ChapterActivity target, View source) {
    this.target = target;

    View view;
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'tvChapter'", TextView.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'rvVideos'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.mcqLayout = Utils.findRequiredView(source, R.id.mcq_layout, "field 'mcqLayout'");
    // One lookup serves both the btnSolve field and the solve click handler, so the same view is
    // cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.solve, "field 'btnSolve' and method 'OnClickSolve'");
    target.btnSolve = Utils.castView(view, R.id.solve, "field 'btnSolve'", MaterialButton.class);
    view7f090273 = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before OnClickSolve
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSolve();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sortby, "method 'OnClickSort'");
    view7f090171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    view7f09005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChapterActivity target = this.target;
    // A second unbind throws instead of passing silently, because the activity fields and
    // listeners were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapter = null;
    target.rvVideos = null;
    target.progressBar = null;
    target.mcqLayout = null;
    target.btnSolve = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer reach it.
    view7f090273.setOnClickListener(null);
    view7f090273 = null;
    view7f090171.setOnClickListener(null);
    view7f090171 = null;
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
  }
}
