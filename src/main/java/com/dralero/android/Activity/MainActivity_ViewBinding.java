/*
 * Wires MainActivity to its layout. Four views are looked up and stored on the activity, and seven
 * views get debounced click listeners that call the matching handler. The quiz image is both a
 * field and a click target, so a single lookup serves both. Each listener view is kept in a
 * private field for unbind, which clears the four activity fields, detaches all seven listeners,
 * and throws if the binding was already cleared.
 */
package com.dralero.android.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. It is null after unbind, and that marks the binding as cleared.
   */
  private MainActivity target;

  private View view2131296663;

  private View view2131296431;

  private View view2131296355;

  private View view2131296352;

  private View view2131296353;

  private View view2131296354;

  private View view2131296351;

  /**
   * Looks up every view under the window's decor view, so it must be called after MainActivity
   * sets its content.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager2'", ViewPager2.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'tvHeading'", TextView.class);
    target.tvSubHeading = Utils.findRequiredViewAsType(source, R.id.sub_heading, "field 'tvSubHeading'", TextView.class);
    // The description names both the field and the method, so a missing quiz view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.quiz, "field 'ivQuiz' and method 'OnClickQuiz'");
    target.ivQuiz = Utils.castView(view, R.id.quiz, "field 'ivQuiz'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickQuiz();
      }
    });
    // Search, explore and the student, class, live and account buttons are bound only for their
    // clicks. MainActivity gets no field for any of them.
    view = Utils.findRequiredView(source, R.id.search, "method 'OnClickSearch'");
    view2131296431 = view;
    // Repeat clicks in quick succession are ignored, so one tap opens one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_explore, "method 'OnButtonExplore'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonExplore();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_student, "method 'OnButtonStudent'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonStudent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_class, "method 'OnButtonClass'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonClass();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_live, "method 'OnButtonLive'");
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_account, "method 'OnButtonAccount'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnButtonAccount();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Fails fast on a second unbind, because the listener view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.tvHeading = null;
    target.tvSubHeading = null;
    target.ivQuiz = null;

    // Each listener is removed before its field is cleared, because that field is the only
    // reference the binding holds to the view.
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
