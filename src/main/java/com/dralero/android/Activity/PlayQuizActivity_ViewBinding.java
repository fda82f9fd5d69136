/*
 * Connects PlayQuizActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's matching field and attaches click handlers for Prev, Next, Submit and Back;
 * unbind undoes all of it. Lookups use the required variants, which fail with the quoted field
 * description if a view is missing or has the wrong type. Click handlers are
 * DebouncingOnClickListener instances, which drop clicks that arrive too soon after one just
 * handled.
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

public class PlayQuizActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null once unbind has run.
   */
  private PlayQuizActivity target;

  private View prevButtonView;
  private View nextButtonView;
  private View submitButtonView;
  private View backButtonView;

  /**
   * Binds against the whole window content by using the decor view as the search root.
   */
  public PlayQuizActivity_ViewBinding(PlayQuizActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayQuizActivity_ViewBinding(final PlayQuizActivity target, View source) {
    this.target = target;

    View view;
    target.questionLayout = Utils.findRequiredView(source, R.id.question_layout, "field 'questionLayout'");
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.className, "field 'tvClassName'", TextView.class);
    target.tvQuizName = Utils.findRequiredViewAsType(source, R.id.quizName, "field 'tvQuizName'", TextView.class);
    // Prev and Next are both stored as fields and given click handlers, so one lookup serves both,
    // and the view is kept here so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.prev, "field 'btnPreviousQuestion' and method 'OnClickPrevQuestion'");
    target.btnPreviousQuestion = Utils.castView(view, R.id.prev, "field 'btnPreviousQuestion'", MaterialButton.class);
    prevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPrevQuestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'btnNextQuestion' and method 'OnClickNextQuestion'");
    target.btnNextQuestion = Utils.castView(view, R.id.next, "field 'btnNextQuestion'", MaterialButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNextQuestion();
      }
    });
    target.tvRunTimer = Utils.findRequiredViewAsType(source, R.id.run_timer, "field 'tvRunTimer'", TextView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.question, "field 'ivQuestion'", ImageView.class);
    target.ivOption1 = Utils.findRequiredViewAsType(source, R.id.option1, "field 'ivOption1'", ImageView.class);
    target.ivOption2 = Utils.findRequiredViewAsType(source, R.id.option2, "field 'ivOption2'", ImageView.class);
    target.ivOption3 = Utils.findRequiredViewAsType(source, R.id.option3, "field 'ivOption3'", ImageView.class);
    target.ivOption4 = Utils.findRequiredViewAsType(source, R.id.option4, "field 'ivOption4'", ImageView.class);
    target.checkBoxOption1 = Utils.findRequiredViewAsType(source, R.id.option1_box, "field 'checkBoxOption1'", MaterialCheckBox.class);
    target.checkBoxOption2 = Utils.findRequiredViewAsType(source, R.id.option2_box, "field 'checkBoxOption2'", MaterialCheckBox.class);
    target.checkBoxOption3 = Utils.findRequiredViewAsType(source, R.id.option3_box, "field 'checkBoxOption3'", MaterialCheckBox.class);
    target.checkBoxOption4 = Utils.findRequiredViewAsType(source, R.id.option4_box, "field 'checkBoxOption4'", MaterialCheckBox.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    // Submit and Back have no activity field; only their views are kept here so that unbind can
    // remove the listeners.
    view = Utils.findRequiredView(source, R.id.submit, "method 'OnClickSubmit'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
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
    PlayQuizActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.questionLayout = null;
    target.tvClassName = null;
    target.tvQuizName = null;
    target.btnPreviousQuestion = null;
    target.btnNextQuestion = null;
    target.tvRunTimer = null;
    target.ivQuestion = null;
    target.ivOption1 = null;
    target.ivOption2 = null;
    target.ivOption3 = null;
    target.ivOption4 = null;
    target.checkBoxOption1 = null;
    target.checkBoxOption2 = null;
    target.checkBoxOption3 = null;
    target.checkBoxOption4 = null;
    target.tvCount = null;

    // Listeners are removed so the views no longer hold the activity through the handlers.
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
