/*
 * Connects VendorActivity's annotated fields and click handlers to its layout, and later releases
 * them. The constructor finds each required view by id under the source view, fills ten fields,
 * and puts debouncing click listeners on four views that forward to the activity's handlers. It
 * keeps references to those four views so that unbind can detach their listeners. unbind clears
 * the fields and the listeners and may run only once.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.dralero.android.R;

public class VendorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private VendorActivity target;

  /**
   * These four fields hold the close_filter, apply_filter, ll_filter and back views, in that
   * order, so their listeners can be removed on unbind.
   */
  private View view7f0900b6;

  private View view7f090053;

  private View view7f090170;

  private View view7f09005e;

  public VendorActivity_ViewBinding(VendorActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public VendorActivity_ViewBinding(final VendorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error. The layout must therefore contain every bound id.
    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.courses, "field 'rvCourses'", RecyclerView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'imgLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvName'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.views, "field 'tvViews'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    target.tvCreatedOn = Utils.findRequiredViewAsType(source, R.id.created_on, "field 'tvCreatedOn'", TextView.class);
    target.boardGroup = Utils.findRequiredViewAsType(source, R.id.board_group, "field 'boardGroup'", ChipGroup.class);
    target.languageGroup = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'languageGroup'", ChipGroup.class);
    target.classGroup = Utils.findRequiredViewAsType(source, R.id.class_group, "field 'classGroup'", ChipGroup.class);
    target.subjectGroup = Utils.findRequiredViewAsType(source, R.id.subject_group, "field 'subjectGroup'", ChipGroup.class);
    view = Utils.findRequiredView(source, R.id.close_filter, "method 'OnClickCloseFilter'");
    view7f0900b6 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCloseFilter();
      }
    });
    // Apply forwards to OnClickApplyFilter, which both reloads the courses and toggles the panel.
    view = Utils.findRequiredView(source, R.id.apply_filter, "method 'OnClickApplyFilter'");
    view7f090053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickApplyFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'OnClickFilter'");
    view7f090170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFilter();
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
    VendorActivity target = this.target;
    // Guards against a second unbind, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.rvCourses = null;
    target.imgLogo = null;
    target.tvName = null;
    target.tvViews = null;
    target.tvCount = null;
    target.tvCreatedOn = null;
    target.boardGroup = null;
    target.languageGroup = null;
    target.classGroup = null;
    target.subjectGroup = null;

    // Each listener is detached before its reference is dropped, so the views stop pointing back
    // at the activity.
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f090053.setOnClickListener(null);
    view7f090053 = null;
    view7f090170.setOnClickListener(null);
    view7f090170 = null;
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
  }
}
