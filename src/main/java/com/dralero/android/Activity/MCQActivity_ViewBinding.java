/*
 * Connects an MCQActivity to its layout. The constructor looks up each required view under a root
 * view, stores it in the activity's fields, and attaches debounced click listeners for next,
 * submit and back. The three listener views are also kept in fields here so that unbind can detach
 * them later. Every lookup is required, so the activity's content must already be in place, and
 * unbind may be called only once.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.dralero.android.R;

public class MCQActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MCQActivity target;

  /**
   * View for the next button, kept only so unbind can remove its click listener.
   */
  private View view2131296387;

  private View view2131296669;

  private View view2131296426;

  /**
   * Uses the window's decor view as the root for every lookup, so setContentView must already have
   * run or the required lookups fail.
   */
  public MCQActivity_ViewBinding(MCQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MCQActivity_ViewBinding(final MCQActivity target, View source) {
    this.target = target;

    View view;
    target.questionLayout = Utils.findRequiredView(source, R.id.question_layout, "field 'questionLayout'");
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'tvChapter'", TextView.class);
    // One lookup serves both the field and the click binding. The description names both, so a
    // missing view reports which member needed it.
    view = Utils.findRequiredView(source, R.id.next, "field 'btnNextQuestion' and method 'OnClickNextQuestion'");
    target.btnNextQuestion = Utils.castView(view, R.id.next, "field 'btnNextQuestion'", MaterialButton.class);
    view2131296387 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls OnClickNextQuestion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNextQuestion();
      }
    });
    target.tvAnswers = Utils.findRequiredViewAsType(source, R.id.answers, "field 'tvAnswers'", TextView.class);
    target.tvRunTimer = Utils.findRequiredViewAsType(source, R.id.run_timer, "field 'tvRunTimer'", TextView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.question, "field 'ivQuestion'", ImageView.class);
    target.ivOption1 = Utils.findRequiredViewAsType(source, R.id.option1, "field 'ivOption1'", ImageView.class);
    target.ivOption2 = Utils.findRequiredViewAsType(source, R.id.option2, "field 'ivOption2'", ImageView.class);
    target.ivOption3 = Utils.findRequiredViewAsType(source, R.id.option3, "field 'ivOption3'", ImageView.class);
    target.ivOption4 = Utils.findRequiredViewAsType(source, R.id.option4, "field 'ivOption4'", ImageView.class);
    target.ivExplanation = Utils.findRequiredViewAsType(source, R.id.explanation, "field 'ivExplanation'", ImageView.class);
    target.checkBoxOption1 = Utils.findRequiredViewAsType(source, R.id.option1_box, "field 'checkBoxOption1'", MaterialCheckBox.class);
    target.checkBoxOption2 = Utils.findRequiredViewAsType(source, R.id.option2_box, "field 'checkBoxOption2'", MaterialCheckBox.class);
    target.checkBoxOption3 = Utils.findRequiredViewAsType(source, R.id.option3_box, "field 'checkBoxOption3'", MaterialCheckBox.class);
    target.checkBoxOption4 = Utils.findRequiredViewAsType(source, R.id.option4_box, "field 'checkBoxOption4'", MaterialCheckBox.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    // Submit is bound only for its click, and the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.submit, "method 'OnClickSubmit'");
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
    // Back is also bound only for its click. The view is kept in its own field because the local
    // variable is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    MCQActivity target = this.target;
    // Throws on a second call instead of continuing, because the listener view fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound view hierarchy.
    target.questionLayout = null;
    target.tvChapter = null;
    target.btnNextQuestion = null;
    target.tvAnswers = null;
    target.tvRunTimer = null;
    target.ivQuestion = null;
    target.ivOption1 = null;
    target.ivOption2 = null;
    target.ivOption3 = null;
    target.ivOption4 = null;
    target.ivExplanation = null;
    target.checkBoxOption1 = null;
    target.checkBoxOption2 = null;
    target.checkBoxOption3 = null;
    target.checkBoxOption4 = null;
    target.tvCount = null;

    // Each listener is removed before its field is cleared, because the field is the only
    // reference this binding keeps to that view and each anonymous listener captures the activity.
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
  }
}
