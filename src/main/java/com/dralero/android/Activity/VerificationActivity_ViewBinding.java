/*
 * Binds VerificationActivity's three layout fields and two click handlers, and later releases
 * them. The constructor finds each required view by id, assigns tilPhone, ivSsl and ivOauth, and
 * puts debouncing listeners on the truecaller and next views that forward to OnclickTrueCaller and
 * OnClickNext. unbind clears the fields, detaches both listeners, and throws if it is called a
 * second time.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.dralero.android.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * view7f0902d6 holds the truecaller view and view7f0901c0 the next view, kept so that unbind can
   * remove their listeners.
   */
  private View view7f0902d6;

  private View view7f0901c0;

  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or has the wrong type, so the layout must contain phone, ssl,
    // oauth, truecaller and next.
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tilPhone'", TextInputLayout.class);
    target.ivSsl = Utils.findRequiredViewAsType(source, R.id.ssl, "field 'ivSsl'", ImageView.class);
    target.ivOauth = Utils.findRequiredViewAsType(source, R.id.oauth, "field 'ivOauth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.truecaller, "method 'OnclickTrueCaller'");
    view7f0902d6 = view;
    // Rapid repeat taps are dropped, so one double tap starts the SDK flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickTrueCaller();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'OnClickNext'");
    view7f0901c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilPhone = null;
    target.ivSsl = null;
    target.ivOauth = null;

    // Listeners are removed before the view references are dropped, leaving no click path back
    // into the finished activity.
    view7f0902d6.setOnClickListener(null);
    view7f0902d6 = null;
    view7f0901c0.setOnClickListener(null);
    view7f0901c0 = null;
  }
}
