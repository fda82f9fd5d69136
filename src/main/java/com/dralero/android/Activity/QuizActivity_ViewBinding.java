/*
 * Binds QuizActivity's RecyclerView field by id and sends Back clicks to OnClickBack through a
 * debouncing listener. unbind clears the field and detaches the listener, and throws if it is
 * called a second time.
 */
package com.dralero.android.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class QuizActivity_ViewBinding implements Unbinder {
  private QuizActivity target;

  private View backButtonView;

  public QuizActivity_ViewBinding(QuizActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public QuizActivity_ViewBinding(final QuizActivity target, View source) {
    this.target = target;

    View view;
    target.quizRecycler = Utils.findRequiredViewAsType(source, R.id.quizRecycler, "field 'quizRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizRecycler = null;

    // Detaching the listener stops the back view from holding the activity after unbinding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
