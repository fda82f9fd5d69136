/*
 * Collects a student's details for a quiz, checks them and saves them as a QuizRegistration
 * through mDataAccess. onCreate reads the quiz and competition names from the intent, finds the
 * seven input layouts and prefills the class. OnClickSubmit validates each field, fills the
 * registration from the trimmed texts, and shows a progress dialog until registerForQuiz reports
 * success or failure.
 */
package com.dralero.android.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.QuizRegistration;
import com.dralero.android.R;

/**
 * Registration form for one quiz, opened from the quiz list with "quizName", "competitionName" and
 * "className". Submit stores the registration at quiz_registrations/{competition}/{quiz}/{uid},
 * where the quiz list, the quiz and the certificate read it, and returns to the quiz list.
 */
public class QuizRegistrationActivity extends BaseActivity {

    private String quizName;
    private String competitionName;
    private TextInputLayout tilStudentName, tilFatherName, tilSchoolName, tilBlockName, tilDistrict, tilPhone, tilClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_registration);

        // Read once here; registerForQuiz receives them unchanged on every submit.
        quizName = getIntent().getStringExtra("quizName");
        competitionName = getIntent().getStringExtra("competitionName");

        tilStudentName = findViewById(R.id.student_name);
        tilFatherName = findViewById(R.id.father_name);
        tilSchoolName = findViewById(R.id.school_name);
        tilBlockName = findViewById(R.id.block_name);
        tilDistrict = findViewById(R.id.district);
        tilPhone = findViewById(R.id.phone);
        tilClassName = findViewById(R.id.class_name);
        // The class is the quiz's, e.g. "Class 8"; the certificate reads its number.
        tilClassName.getEditText().setText(getIntent().getStringExtra("className"));

        // The submit button is wired by hand, as this class does not bind views with ButterKnife.
        findViewById(R.id.submit).setOnClickListener(v -> OnClickSubmit());
    }

    /**
     * Every field is required and the phone needs 10 digits; each failing field shows its error.
     */
    public void OnClickSubmit() {
        boolean valid = required(tilStudentName, "Enter student name");
        // &= rather than && so every later check still runs and each empty field shows its own
        // error in one pass, not only the first.
        valid &= required(tilFatherName, "Enter father's name");
        valid &= required(tilSchoolName, "Enter school name");
        valid &= required(tilBlockName, "Enter block");
        valid &= required(tilDistrict, "Enter district");
        valid &= required(tilClassName, "Enter class");
        // Only the trimmed length is checked: "98765" (5 characters) shows the error, while any
        // text of 10 or more characters passes.
        if (text(tilPhone).length() < 10) {
            tilPhone.setError("Enter valid number");
            valid = false;
        } else {
            // Clearing matters on a second submit, after the number was corrected.
            tilPhone.setError(null);
        }
        // Nothing is built or saved while any field has an error.
        if (!valid)
            return;

        QuizRegistration registration = new QuizRegistration();
        registration.setStudentName(text(tilStudentName));
        registration.setFatherName(text(tilFatherName));
        registration.setSchoolName(text(tilSchoolName));
        registration.setBlockName(text(tilBlockName));
        registration.setDistrict(text(tilDistrict));
        registration.setPhone(text(tilPhone));
        registration.setClassName(text(tilClassName));
        // Helper's current date-time number, taken at the moment of submit.
        registration.setRegistered_on(Helper.currentDateTimeNumber());

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving...");
        progressDialog.show();
        // The progress dialog stays up until the callback, which dismisses it in both outcomes.
        // Success closes this screen; failure keeps the filled form for another try.
        mDataAccess.registerForQuiz(competitionName, quizName, registration, success -> {
            progressDialog.dismiss();
            if (success) {
                Toast.makeText(this, "Registered", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "Registration failed, try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the error under til and returns false when its trimmed text is null or empty (e.g. "
     * "); otherwise clears any earlier error and returns true.
     */
    private boolean required(TextInputLayout til, String error) {
        if (Helper.IsNullOrEmpty(text(til))) {
            til.setError(error);
            return false;
        }
        til.setError(null);
        return true;
    }

    /**
     * Trimmed text of the layout's EditText; each layout passed here must contain one, or
     * getEditText returns null.
     */
    private String text(TextInputLayout til) {
        return til.getEditText().getText().toString().trim();
    }
}
