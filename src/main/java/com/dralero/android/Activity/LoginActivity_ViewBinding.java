/*
 * Binds the skip view of LoginActivity so a click calls skipSignin, and unbind removes that
 * listener exactly once; a second unbind throws.
 */
package com.dralero.android.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View skipView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no skip view.
    view = Utils.findRequiredView(source, R.id.skip, "method 'skipSignin'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipSignin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener stops the view from holding on to the activity.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
