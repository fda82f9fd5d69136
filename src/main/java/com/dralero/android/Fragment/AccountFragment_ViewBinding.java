/*
 * Connects AccountFragment's annotated fields and click methods to the views of its inflated
 * layout. ButterKnife.bind in the fragment's onCreateView builds it. The constructor finds each
 * required view in source, checks its type and stores it in the matching target field. It also
 * gives each clickable view a DebouncingOnClickListener that calls one target method, and keeps
 * that view in its own field. unbind clears the target's fields and detaches those listeners once;
 * a second call throws.
 */
package com.dralero.android.Fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dralero.android.R;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone,
     * which is what unbind checks.
     */
    private AccountFragment target;

    /**
     * Each field of this kind holds one view that got a click listener, so unbind can remove that
     * listener later.
     */
    private View view7f090226;

    private View view7f09006f;

    private View view7f0900ad;

    private View view7f09022c;

    private View view7f090233;

    private View view7f09024f;

    private View view7f09021b;

    @UiThread
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;

        View view;
        // The save view is both the btnSave field and the target of OnClickSave, so it is found
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.save, "field 'btnSave' and method 'OnClickSave'");
        target.btnSave = Utils.castView(view, R.id.save, "field 'btnSave'", MaterialButton.class);
        view7f090226 = view;
        // The debouncing listener drops further clicks until the current one has been dispatched,
        // so a fast double tap calls OnClickSave once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSave();
            }
        });
        target.tvBoard = Utils.findRequiredViewAsType(source, R.id.board_text, "field 'tvBoard'", TextView.class);
        target.tvSection = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'tvSection'", TextView.class);
        target.tvRollNumber = Utils.findRequiredViewAsType(source, R.id.roll_number_text, "field 'tvRollNumber'", TextView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.class_name_text, "field 'tvClassName'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'tvSchool'", TextView.class);
        target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.district_text, "field 'tvDistrict'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.tvUserType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'tvUserType'", TextView.class);
        target.tilBoard = Utils.findRequiredViewAsType(source, R.id.board_til, "field 'tilBoard'", TextInputLayout.class);
        target.tilSection = Utils.findRequiredViewAsType(source, R.id.section_til, "field 'tilSection'", TextInputLayout.class);
        target.tilRollNumber = Utils.findRequiredViewAsType(source, R.id.roll_number_til, "field 'tilRollNumber'", TextInputLayout.class);
        target.layoutSchoolChain = Utils.findRequiredViewAsType(source, R.id.school_chain_til, "field 'layoutSchoolChain'", LinearLayout.class);
        target.tilSchool = Utils.findRequiredViewAsType(source, R.id.school_til, "field 'tilSchool'", TextInputLayout.class);
        target.tilClassName = Utils.findRequiredViewAsType(source, R.id.class_name_til, "field 'tilClassName'", TextInputLayout.class);
        target.boardSpinner = Utils.findRequiredViewAsType(source, R.id.board, "field 'boardSpinner'", AutoCompleteTextView.class);
        target.etSection = Utils.findRequiredViewAsType(source, R.id.section, "field 'etSection'", TextInputEditText.class);
        target.etRollnumber = Utils.findRequiredViewAsType(source, R.id.roll_number, "field 'etRollnumber'", TextInputEditText.class);
        target.districtSpinner = Utils.findRequiredViewAsType(source, R.id.district, "field 'districtSpinner'", AutoCompleteTextView.class);
        target.schoolSpinner = Utils.findRequiredViewAsType(source, R.id.school, "field 'schoolSpinner'", EditText.class);
        target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'classSpinner'", AutoCompleteTextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'ivPic'", ImageView.class);
        // This R.id.progress is looked up in the fragment layout; the school dialog's own progress
        // view is found separately through dialogSearch.
        target.districtProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'districtProgress'", ProgressBar.class);
        // The edit buttons and logout carry only click methods, so they get no target field and
        // are kept only for unbind.
        view = Utils.findRequiredView(source, R.id.board_edit, "method 'OnBoardEdit'");
        view7f09006f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBoardEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.class_name_edit, "method 'OnClassNameEdit'");
        view7f0900ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClassNameEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.school_chain_edit, "method 'OnSchoolChainEdit'");
        view7f09022c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSchoolChainEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.school_edit, "method 'OnSchoolEdit'");
        view7f090233 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSchoolEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.section_edit, "method 'OnSectionEdit'");
        view7f09024f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnSectionEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.roll_number_edit, "method 'OnRollNumberEdit'");
        view7f09021b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnRollNumberEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'OnClickLogOut'");
        view7f090175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickLogOut();
            }
        });
    }

    /**
     * Declared after the constructor but assigned inside it; it has no initializer, so its
     * position does not change what the constructor stores.
     */
    private View view7f090175;

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field before anything else makes a repeated
        // unbind throw instead of clearing twice.
        AccountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these stops the fragment from holding on to views of a destroyed layout.
        target.btnSave = null;
        target.tvBoard = null;
        target.tvSection = null;
        target.tvRollNumber = null;
        target.tvClassName = null;
        target.tvSchool = null;
        target.tvDistrict = null;
        target.tvName = null;
        target.tvUserType = null;
        target.tilBoard = null;
        target.tilSection = null;
        target.tilRollNumber = null;
        target.layoutSchoolChain = null;
        target.tilSchool = null;
        target.tilClassName = null;
        target.boardSpinner = null;
        target.etSection = null;
        target.etRollnumber = null;
        target.districtSpinner = null;
        target.schoolSpinner = null;
        target.classSpinner = null;
        target.ivPic = null;
        target.districtProgress = null;

        // Each listener captures target, so it is removed before the view reference is dropped.
        view7f090226.setOnClickListener(null);
        view7f090226 = null;
        view7f09006f.setOnClickListener(null);
        view7f09006f = null;
        view7f0900ad.setOnClickListener(null);
        view7f0900ad = null;
        view7f09022c.setOnClickListener(null);
        view7f09022c = null;
        view7f090233.setOnClickListener(null);
        view7f090233 = null;
        view7f09024f.setOnClickListener(null);
        view7f09024f = null;
        view7f09021b.setOnClickListener(null);
        view7f09021b = null;
        view7f090175.setOnClickListener(null);
        view7f090175 = null;
    }
}
