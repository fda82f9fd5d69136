/*
 * Connects a Stage2Fragment to its inflated layout. The constructor looks up each required view
 * under source, stores it in the matching fragment field, and wires the next and back buttons to
 * the fragment's OnClickNext and OnClickBack. The binding keeps the target and both button views
 * so that unbind can later clear every field and detach both listeners. unbind may run only once
 * per binding, after the constructor has finished; a second call throws.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.dralero.android.R;

public class Stage2Fragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is how a repeated unbind is detected.
   */
  private Stage2Fragment target;

  /**
   * Kept only so unbind can remove the listener set on the next button.
   */
  private View view2131296704;

  /**
   * The back button, kept for the same reason.
   */
  private View view2131296350;

  public Stage2Fragment_ViewBinding(final Stage2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given type, so
    // a layout missing any of these views fails here, at bind time, rather than later through a
    // null field. The quoted text names the field in that error.
    target.boardSpinner = Utils.findRequiredViewAsType(source, R.id.board, "field 'boardSpinner'", AutoCompleteTextView.class);
    target.etSection = Utils.findRequiredViewAsType(source, R.id.section, "field 'etSection'", TextInputEditText.class);
    target.etRollnumber = Utils.findRequiredViewAsType(source, R.id.roll_number, "field 'etRollnumber'", TextInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.name, "field 'etName'", TextInputEditText.class);
    target.districtSpinner = Utils.findRequiredViewAsType(source, R.id.district, "field 'districtSpinner'", AutoCompleteTextView.class);
    target.schoolEdittext = Utils.findRequiredViewAsType(source, R.id.school, "field 'schoolEdittext'", EditText.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'classSpinner'", AutoCompleteTextView.class);
    target.teacherClassSpinner = Utils.findRequiredViewAsType(source, R.id.teacher_class_name, "field 'teacherClassSpinner'", MultiSpinnerSearch.class);
    // These three are stored as plain View, so no type check is made and any view with the id is
    // accepted.
    target.viewClassLayout = Utils.findRequiredView(source, R.id.class_layout, "field 'viewClassLayout'");
    target.viewSectionLayout = Utils.findRequiredView(source, R.id.section_layout, "field 'viewSectionLayout'");
    target.viewRollnumberLayout = Utils.findRequiredView(source, R.id.roll_number_layout, "field 'viewRollnumberLayout'");
    target.checkBoxSchoolNotFound = Utils.findRequiredViewAsType(source, R.id.school_not_found, "field 'checkBoxSchoolNotFound'", MaterialCheckBox.class);
    target.districtProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'districtProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'OnClickNext'");
    view2131296704 = view;
    // The debouncing listener ignores a second click that arrives before the one in progress has
    // been handled, so a quick double tap on next runs OnClickNext once.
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
    Stage2Fragment target = this.target;
    // The target is read into a local and the field is nulled before anything is cleared, so a
    // second unbind stops here with this exception instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds views from the destroyed layout.
    target.boardSpinner = null;
    target.etSection = null;
    target.etRollnumber = null;
    target.etName = null;
    target.districtSpinner = null;
    target.schoolEdittext = null;
    target.classSpinner = null;
    target.teacherClassSpinner = null;
    target.viewClassLayout = null;
    target.viewSectionLayout = null;
    target.viewRollnumberLayout = null;
    target.checkBoxSchoolNotFound = null;
    target.districtProgress = null;

    // Each anonymous listener captures target, so leaving it on the button would keep the fragment
    // reachable through the view.
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
