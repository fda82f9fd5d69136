/*
 * Shows the outcome of a finished MCQ quiz. onCreate reads the quiz names, counts, time taken,
 * score and date from the launching intent, binds the views, and fills them in displayResults. The
 * download button passes most of the same extras on to CertificateActivity. The intent is the only
 * input: missing numeric extras fall back to 0 and missing strings stay null.
 */
package com.dralero.android.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralero.android.R;

public class MCQResultActivity extends BaseActivity {

    //Bound views
    @BindView(R.id.total_mcq)
    TextView tvTotalMcq;

    @BindView(R.id.correct_answer)
    TextView tvCorrectAnswer;

    @BindView(R.id.speed)
    TextView tvSpeed;

    @BindView(R.id.score)
    TextView tvScore;



    Dialog mDialog;
    String competitionName;
    String quizName;
    String className;
    String subject;
    int correct = 0;
    /**
     * Fixed denominator shown in the speed line. Nothing in this class changes it.
     */
    int total_time = 60;
    private double mScore;
    double score = 0;
    String date;
    int time_taken = 0;
    int totalMcq;

    //Activity Life Cycle Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq_result);
        // Binding must follow setContentView so that the text views exist before displayResults
        // writes to them.
        ButterKnife.bind(this);

        competitionName = getIntent().getStringExtra("competitionName");
        quizName = getIntent().getStringExtra("quizName");
        className = getIntent().getStringExtra("className");
        subject = getIntent().getStringExtra("subject");
        correct = getIntent().getIntExtra("correct",0);
        time_taken = getIntent().getIntExtra("timeTaken",0);
        totalMcq = getIntent().getIntExtra("totalMcq",0);
        score = getIntent().getDoubleExtra("score",0);
        date = getIntent().getStringExtra("date");

        displayResults();

    }

    private void displayResults() {


        Dialog mDialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        mDialog.setContentView(R.layout.dialog_mcq_result);

        tvTotalMcq.setText(""+totalMcq);
        tvCorrectAnswer.setText(""+correct);
        // With a timeTaken extra of 12, this reads "12/60(Minutes)".
        tvSpeed.setText(time_taken+"/"+total_time+"(Minutes)");

        // Allows two marks per question. A score of 13.5 over 10 questions shows "13.50/20", and
        // the decimal is formatted with the device's default locale.
        tvScore.setText(String.format("%.2f",score)+"/"+(totalMcq * 2));


    }

    @OnClick(R.id.download)
    public void displayCertificate() {

        Intent intent = new Intent(this, CertificateActivity.class);
        intent.putExtra("quizName",quizName);
        // The certificate receives the competition name under the key "chapter", not
        // "competitionName".
        intent.putExtra("chapter",competitionName);
        intent.putExtra("score",score);
        intent.putExtra("totalMcq",totalMcq);
        intent.putExtra("subject",subject);
        intent.putExtra("className",className);
        intent.putExtra("date",date);

        startActivity(intent);
    }


}
