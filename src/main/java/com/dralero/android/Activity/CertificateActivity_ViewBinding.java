/*
 * Wires CertificateActivity's annotated fields and its share click handler to views found in the
 * layout, and undoes that wiring in unbind. The one-argument constructor searches the window's
 * decor view. The share view is kept in a field so its listener can be removed later. unbind may
 * run only once: target is cleared first, so a second call throws IllegalStateException.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class CertificateActivity_ViewBinding implements Unbinder {
  private CertificateActivity target;

  private View view7f090257;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    View view;
    target.cert = Utils.findRequiredView(source, R.id.cert, "field 'cert'");
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
    target.tvCompetition = Utils.findRequiredViewAsType(source, R.id.competitionName, "field 'tvCompetition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'OnClickShare'");
    view7f090257 = view;
    // The debouncing listener forwards a click to OnClickShare and filters out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cert = null;
    target.tvMessage = null;
    target.tvCompetition = null;

    view7f090257.setOnClickListener(null);
    view7f090257 = null;
  }
}
