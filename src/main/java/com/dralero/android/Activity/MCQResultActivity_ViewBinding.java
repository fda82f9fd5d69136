/*
 * Binds the four result text views of MCQResultActivity from a root view and wires the download
 * view to displayCertificate through a debounced listener. unbind clears those fields and the
 * listener, and it throws if it runs a second time.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class MCQResultActivity_ViewBinding implements Unbinder {
  private MCQResultActivity target;

  /**
   * Download view, kept only so unbind can detach its listener.
   */
  private View view2131296497;

  public MCQResultActivity_ViewBinding(MCQResultActivity target) {
    // Looks up views under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MCQResultActivity_ViewBinding(final MCQResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotalMcq = Utils.findRequiredViewAsType(source, R.id.total_mcq, "field 'tvTotalMcq'", TextView.class);
    target.tvCorrectAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'tvCorrectAnswer'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'tvSpeed'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'tvScore'", TextView.class);
    // The download view has no field on the activity. It is looked up only to attach the click
    // handler, and a missing id fails here.
    view = Utils.findRequiredView(source, R.id.download, "method 'displayCertificate'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayCertificate();
      }
    });
  }

  @Override
  public void unbind() {
    MCQResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalMcq = null;
    target.tvCorrectAnswer = null;
    target.tvSpeed = null;
    target.tvScore = null;

    // Removing the listener drops its captured reference to the activity.
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
  }
}
