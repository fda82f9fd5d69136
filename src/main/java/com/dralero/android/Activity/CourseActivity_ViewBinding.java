/*
 * Connects CourseActivity's header views, chapter list, tabs and refresh layout to its fields, and
 * routes the subscribe and back views to OnClickSubscribe and OnClickBack. Each required id is
 * looked up under a root view and cast to its field's type. The two clickable views are kept in
 * fields so that unbind can remove their listeners. unbind nulls every bound field and throws if
 * the binding was already cleared.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.dralero.android.R;

public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  private View view7f090291;

  private View view7f09005e;

  /**
   * The window's decor view is the search root, so setContentView must run first or the required
   * lookups fail.
   */
  public CourseActivity_ViewBinding(CourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    // The subscribe view is looked up once and used both as the btnSubscribe field and as the
    // source of subscribe clicks.
    view = Utils.findRequiredView(source, R.id.subscribe, "field 'btnSubscribe' and method 'OnClickSubscribe'");
    target.btnSubscribe = Utils.castView(view, R.id.subscribe, "field 'btnSubscribe'", MaterialButton.class);
    view7f090291 = view;
    // A debouncing listener filters rapid repeated taps before OnClickSubscribe runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubscribe();
      }
    });
    target.btnVendor = Utils.findRequiredViewAsType(source, R.id.vendor, "field 'btnVendor'", MaterialButton.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'rvVideos'", RecyclerView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'tvSubject'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvBoardClassLaguage = Utils.findRequiredViewAsType(source, R.id.board_class_language, "field 'tvBoardClassLaguage'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    target.tvVendorLikesDate = Utils.findRequiredViewAsType(source, R.id.vendor_views_likes_date, "field 'tvVendorLikesDate'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.views, "field 'tvViews'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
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
    CourseActivity target = this.target;
    // Clearing target first means any later call sees null and throws, which stops a double
    // release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubscribe = null;
    target.btnVendor = null;
    target.rvVideos = null;
    target.tvSubject = null;
    target.tvTitle = null;
    target.tvBoardClassLaguage = null;
    target.tvDescription = null;
    target.tvCount = null;
    target.tvVendorLikesDate = null;
    target.ratingBar = null;
    target.tvViews = null;
    target.tabLayout = null;
    target.swipeRefreshLayout = null;

    // Detaching the listeners removes the references from the views back to the activity held by
    // the anonymous classes.
    view7f090291.setOnClickListener(null);
    view7f090291 = null;
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
  }
}
