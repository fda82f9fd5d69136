/*
 * Connects a Stage3Fragment to its layout. Each of the four aim cards is both stored in a fragment
 * field and wired to its click handler, and the next and back buttons are wired to OnClickNext and
 * OnClickBack. All six clicked views are kept so that unbind can detach their listeners. unbind
 * clears the four fields, drops the target, and may be called only once.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class Stage3Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; once it is null, a second unbind throws.
   */
  private Stage3Fragment target;

  /**
   * Holds the engineer card so unbind can remove its listener. The next three fields do the same
   * for the doctor, lawyer and government-job cards.
   */
  private View view2131296514;

  private View view2131296492;

  private View view2131296608;

  private View view2131296562;

  /**
   * The next and back buttons, kept for the same reason.
   */
  private View view2131296704;

  private View view2131296350;

  public Stage3Fragment_ViewBinding(final Stage3Fragment target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, because the same view serves both the field and the
    // click. findRequiredView throws if the id is missing, and castView throws if the view is not
    // a LinearLayout.
    view = Utils.findRequiredView(source, R.id.engineer, "field 'layoutEngineer' and method 'OnClickEngineer'");
    target.layoutEngineer = Utils.castView(view, R.id.engineer, "field 'layoutEngineer'", LinearLayout.class);
    view2131296514 = view;
    // Clicks go through a debouncing listener, so a burst of taps on one card runs its handler
    // once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEngineer();
      }
    });
    view = Utils.findRequiredView(source, R.id.doctor, "field 'layoutDoctor' and method 'OnClickDoctor'");
    target.layoutDoctor = Utils.castView(view, R.id.doctor, "field 'layoutDoctor'", LinearLayout.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDoctor();
      }
    });
    view = Utils.findRequiredView(source, R.id.lawyer, "field 'layoutLawyer' and method 'OnClickLawyer'");
    target.layoutLawyer = Utils.castView(view, R.id.lawyer, "field 'layoutLawyer'", LinearLayout.class);
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLawyer();
      }
    });
    view = Utils.findRequiredView(source, R.id.govtjob, "field 'layoutGovtjob' and method 'OnClickGovtjob'");
    target.layoutGovtjob = Utils.castView(view, R.id.govtjob, "field 'layoutGovtjob'", LinearLayout.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGovtjob();
      }
    });
    // next and back have no fields on the fragment; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.next, "method 'OnClickNext'");
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    Stage3Fragment target = this.target;
    // Because target is nulled right after this check, a repeated unbind reaches this throw
    // instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEngineer = null;
    target.layoutDoctor = null;
    target.layoutLawyer = null;
    target.layoutGovtjob = null;

    // Each listener captures target, so each must be removed to stop the views from keeping the
    // fragment alive.
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
