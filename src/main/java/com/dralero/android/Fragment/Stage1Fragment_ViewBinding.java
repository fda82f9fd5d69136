/*
 * Connects a Stage1Fragment to its layout. The constructor finds four views by id, stores the
 * teacher and student layouts in the fragment's fields, and attaches click listeners that call the
 * matching fragment handlers. Each view is also kept in a field of its own so unbind() can remove
 * its listener and drop the reference. unbind() clears the fragment fields too and throws if
 * called a second time.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class Stage1Fragment_ViewBinding implements Unbinder {
  private Stage1Fragment target;

  private View teacherView;
  private View studentView;
  private View nextView;
  private View backView;

  public Stage1Fragment_ViewBinding(final Stage1Fragment target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the handler, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.teacher, "field 'layoutTeacher' and method 'OnClickTeacher'");
    target.layoutTeacher = Utils.castView(view, R.id.teacher, "field 'layoutTeacher'", LinearLayout.class);
    teacherView = view;
    // The debouncing listener filters rapid repeat clicks before they reach the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.student, "field 'layoutStudent' and method 'OnClickStudent'");
    target.layoutStudent = Utils.castView(view, R.id.student, "field 'layoutStudent'", LinearLayout.class);
    studentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickStudent();
      }
    });
    // Next and Back only need a listener; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.next, "method 'OnClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    Stage1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTeacher = null;
    target.layoutStudent = null;

    teacherView.setOnClickListener(null);
    teacherView = null;
    studentView.setOnClickListener(null);
    studentView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
