/*
 * Connects a Stage4Fragment to its layout. The IIT, NIT and BITS cards are each stored in a
 * fragment field and wired to their handler, and next and back are wired to OnClickNext and
 * OnClickBack. The five clicked views are kept so that unbind, which may run only once, can detach
 * every listener after clearing the three fields and the target.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class Stage4Fragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check on it makes a second unbind throw.
   */
  private Stage4Fragment target;

  /**
   * This field and the four below hold the cards and buttons only so that unbind can remove their
   * listeners.
   */
  private View view2131296592;

  private View view2131296706;

  private View view2131296362;

  private View view2131296704;

  private View view2131296350;

  public Stage4Fragment_ViewBinding(final Stage4Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then throws if the view is not a
    // LinearLayout, so a wrong layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.iit, "field 'layoutiit' and method 'OnClickiit'");
    target.layoutiit = Utils.castView(view, R.id.iit, "field 'layoutiit'", LinearLayout.class);
    view2131296592 = view;
    // The listener is debounced, so a quick double tap runs OnClickiit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickiit();
      }
    });
    view = Utils.findRequiredView(source, R.id.nit, "field 'layoutnit' and method 'OnClicknit'");
    target.layoutnit = Utils.castView(view, R.id.nit, "field 'layoutnit'", LinearLayout.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicknit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bits, "field 'layoutbits' and method 'OnClickbits'");
    target.layoutbits = Utils.castView(view, R.id.bits, "field 'layoutbits'", LinearLayout.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbits();
      }
    });
    // next and back are not fields, only click targets.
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
    Stage4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views are cleared, so a repeat call stops at the check above.
    this.target = null;

    target.layoutiit = null;
    target.layoutnit = null;
    target.layoutbits = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // alive.
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
