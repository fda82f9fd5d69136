/*
 * Runs a timed multiple-choice quiz whose questions and options are images. onCreate reads the
 * quiz identity from intent extras and checks the user's registration, going straight to results
 * if it is already attempted. Once the current user loads, it fetches the questions and starts a
 * one-hour countdown. Prev and Next save the current answer through checkAnswer before moving, and
 * selectedAnswer keeps the ticked options per question so they come back on revisits. Submit, or
 * the timer running out, saves the answer and asks to confirm; displayResults then scores the
 * saved answers, stores the result and opens MCQResultActivity.
 */
package com.dralero.android.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Query;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.MCQ;
import com.dralero.android.Database.MCQData;
import com.dralero.android.Database.QuizRegistration;
import com.dralero.android.Database.User;
import com.dralero.android.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

public class PlayQuizActivity extends BaseActivity {
    @BindView(R.id.question_layout)
    View questionLayout;
    @BindView(R.id.className)
    TextView tvClassName;
    @BindView(R.id.quizName)
    TextView tvQuizName;
    @BindView(R.id.prev)
    MaterialButton btnPreviousQuestion;
    @BindView(R.id.next)
    MaterialButton btnNextQuestion;
    @BindView(R.id.run_timer)
    TextView tvRunTimer;
    private CountDownTimer timer;
    /**
     * Seconds elapsed since the countdown started, updated on each tick; onFinish sets it to -1,
     * which checkAnswer reads as time being up.
     */
    private long timeTaken = 0;
    @BindView(R.id.question)
    ImageView ivQuestion;
    @BindView(R.id.option1)
    ImageView ivOption1;
    @BindView(R.id.option2)
    ImageView ivOption2;
    @BindView(R.id.option3)
    ImageView ivOption3;
    @BindView(R.id.option4)
    ImageView ivOption4;
    private String date;
    @BindView(R.id.option1_box)
    MaterialCheckBox checkBoxOption1;
    @BindView(R.id.option2_box)
    MaterialCheckBox checkBoxOption2;
    @BindView(R.id.option3_box)
    MaterialCheckBox checkBoxOption3;
    @BindView(R.id.option4_box)
    MaterialCheckBox checkBoxOption4;
    private String language;
    private Double mScore;
    private QuizRegistration mUserRegistration;
    private ProgressDialog dialog;
    private String subject;
    private List<MCQ> mMCQList;
    private MCQ mcq;
    private MCQData mcqData;
    /**
     * Tag written on every saved answer record and later used to fetch those records back for
     * scoring; built in onCreate from the language, class, competition and quiz names.
     */
    private String dataKey;
    private Long mCount = 0L;
    private String competitionName;
    private String quizName;
    private String className;
    @BindView(R.id.count)
    TextView tvCount;
    /**
     * Zero-based index into mMCQList of the question on screen; the Prev and Next handlers keep it
     * within 0 to size-1.
     */
    private int currentQuestion = 0;
    private User mUser;
    /**
     * Maps "question" plus the question index to the bitmask of ticked options; a question with
     * nothing ticked has no entry, so the map size counts answered questions.
     */
    private Map<String, Integer> selectedAnswer = new HashedMap();
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of the quiz window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_play_quiz);
        ButterKnife.bind(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading ...");
        date = getIntent().getStringExtra("date");
        language = getIntent().getStringExtra("language");
        className = getIntent().getStringExtra("className");
        competitionName = getIntent().getStringExtra("competitionName");
        quizName = getIntent().getStringExtra("quizName");
        subject = getIntent().getStringExtra("subject");
        // Every answer record of this attempt carries this key, so it must be set before
        // checkAnswer or displayResults run.
        dataKey = "QUIZ_" + language + "_"
                + className + "_"
                + competitionName + "_"
                + quizName;
        tvClassName.setText(className + " (" + subject + ")");
        tvQuizName.setText(competitionName);
        // A registration already marked attempted skips play and goes straight to scoring; the
        // mUserRegistration stored here also supplies the student details for the saved result.
        mDataAccess.checkQuizRegistration(competitionName, quizName, quizRegistration -> {
            mUserRegistration = quizRegistration;
            if (quizRegistration.isAttempted()) {
                if (dialog.isShowing())
                    dialog.dismiss();
                displayResults();
            }
        });
        // Questions are fetched and the timer started only after the user lookup answers, so the
        // clock starts after the user has loaded.
        mDataAccess.getCurrentUser(false, user -> {
            mUser = user;
            fetchMCQ();
            startTimer();
        });
    }

    private void fetchMCQ() {
        // Quiz questions are queried like chapter MCQs: the board is fixed to QUIZ and the
        // competition name fills the chapter field.
        Map<String, String> query = new HashMap<>();
        query.put("board", "QUIZ");
        query.put("className", className);
        query.put("subject", subject);
        query.put("chapter", competitionName);
        query.put("language", language);
        // Results come ordered by created_on ascending, so question order follows creation order.
        // An empty list never calls loadMcqView, leaving mcq null, which makes checkAnswer return
        // at once.
        mDataAccess.getMCQ(query, "created_on", 25L, 0L, Query.Direction.ASCENDING, null, mcqList -> {
            Log.d("Quiz", "fetchMCQ: " + mcqList.size());
            dialog.dismiss();
            if (mcqList.size() > 0) {
                mMCQList = mcqList;
                tvCount.setText("Question No. - " + (currentQuestion + 1) + "/" + mMCQList.size());
                loadMcqView();
            }
        });
    }

    private void loadMcqView() {
        // Also reached from asynchronous callbacks, so it stops if the activity is closing rather
        // than touching views of a dead window.
        if (isFinishing() || isDestroyed())
            return;
        questionLayout.setVisibility(View.VISIBLE);
        mcq = mMCQList.get(currentQuestion);
        cacheNextQuestion();
        // One spinning drawable is shared as the placeholder for all five images while Glide loads
        // them.
        CircularProgressDrawable circularProgress = new CircularProgressDrawable(this);
        circularProgress.setStrokeWidth(5f);
        circularProgress.setCenterRadius(30f);
        circularProgress.start();
        // Images prefetched by cacheNextQuestion are looked up under "question" or "optionN" plus
        // the question id; a miss falls back to loading from the URL.
        if (Helper.imageCache.get("question" + mcq.getId()) != null) {
            ivQuestion.setImageDrawable(Helper.imageCache.get("question" + mcq.getId()));
        } else
            Glide.with(this).load(mcq.getQuestionUrl()).placeholder(circularProgress).into(ivQuestion);

        if (Helper.imageCache.get("option1" + mcq.getId()) != null) {
            ivOption1.setImageDrawable(Helper.imageCache.get("option1" + mcq.getId()));
        } else
            Glide.with(this).load(mcq.getOption1Url()).placeholder(circularProgress).into(ivOption1);

        if (Helper.imageCache.get("option2" + mcq.getId()) != null) {
            ivOption2.setImageDrawable(Helper.imageCache.get("option2" + mcq.getId()));
        } else
            Glide.with(this).load(mcq.getOption2Url()).placeholder(circularProgress).into(ivOption2);

        if (Helper.imageCache.get("option3" + mcq.getId()) != null) {
            ivOption3.setImageDrawable(Helper.imageCache.get("option3" + mcq.getId()));
        } else
            Glide.with(this).load(mcq.getOption3Url()).placeholder(circularProgress).into(ivOption3);

        if (Helper.imageCache.get("option4" + mcq.getId()) != null) {
            ivOption4.setImageDrawable(Helper.imageCache.get("option4" + mcq.getId()));
        } else
            Glide.with(this).load(mcq.getOption4Url()).placeholder(circularProgress).into(ivOption4);
        // The ticked options of the question are kept as bits: option1 = 1, option2 = 2, option3 = 4, option4 = 8
        int ticked = selectedAnswer.containsKey("question" + currentQuestion) ? selectedAnswer.get("question" + currentQuestion) : 0;
        // Restores the saved selection; for example, a stored 5 (1 | 4) checks options 1 and 3. An
        // unseen question gives 0 and clears all four boxes, so ticks from the previous question
        // do not carry over.
        checkBoxOption1.setChecked((ticked & 1) != 0);
        checkBoxOption2.setChecked((ticked & 2) != 0);
        checkBoxOption3.setChecked((ticked & 4) != 0);
        checkBoxOption4.setChecked((ticked & 8) != 0);
    }

    private void cacheNextQuestion() {
        // Prefetches the five images of the following question under the same keys that
        // loadMcqView reads; on the last question there is nothing to fetch.
        if (currentQuestion + 1 < mMCQList.size()) {
            Helper.mcqCacheNext = mMCQList.get(currentQuestion + 1);

            Helper.cacheMcq(mMCQList.get(currentQuestion + 1).getQuestionUrl(), "question" + mMCQList.get(currentQuestion + 1).getId(), this);
            Helper.cacheMcq(mMCQList.get(currentQuestion + 1).getOption1Url(), "option1" + mMCQList.get(currentQuestion + 1).getId(), this);
            Helper.cacheMcq(mMCQList.get(currentQuestion + 1).getOption2Url(), "option2" + mMCQList.get(currentQuestion + 1).getId(), this);
            Helper.cacheMcq(mMCQList.get(currentQuestion + 1).getOption3Url(), "option3" + mMCQList.get(currentQuestion + 1).getId(), this);
            Helper.cacheMcq(mMCQList.get(currentQuestion + 1).getOption4Url(), "option4" + mMCQList.get(currentQuestion + 1).getId(), this);
        }
    }

    private void displayResults() {
        // Stopping the timer here keeps onFinish from submitting again while scoring runs.
        if (timer != null)
            timer.cancel();
        ProgressDialog dialog = new ProgressDialog(PlayQuizActivity.this);
        dialog.setMessage("Loading Score...");
        dialog.show();
        Map<String, Object> updateQuery = new HashedMap();
        // The registration is marked attempted before scoring, so reopening the quiz later goes
        // straight to displayResults from onCreate.
        updateQuery.put("attempted", true);
        mDataAccess.updateRegistration(updateQuery, competitionName, quizName, documentReference -> {
        });
        // Loads every answer record saved under this user id and dataKey.
        mDataAccess.getQuizMCQActivities(mAuth.getCurrentUser().getUid(), dataKey, mcqDataList -> {
            if (isFinishing())
                return;
            dialog.dismiss();
            if (mcqDataList.size() > 0) {
                double score = 0;
                int correct = 0;
                int wrong = 0;
                int maxTimeTaken = 0;
                // Each record scores 2 if correct and counts as wrong otherwise. The largest
                // recorded time is taken as the quiz duration; for example, records at 45 s and
                // 130 s give 130.
                for (MCQData mcqData : mcqDataList) {
                    if (mcqData.isCorrect()) {
                        score = score + 2;
                        correct++;
                    } else
                        wrong++;
                    if (maxTimeTaken < mcqData.getTime())
                        maxTimeTaken = mcqData.getTime();
                }
                // Integer division turns seconds into whole minutes and truncates: 130 becomes 2,
                // and anything under 60 becomes 0.
                maxTimeTaken = maxTimeTaken / 60;
                Log.d("Quiz", "displayResults: time taken = " + maxTimeTaken);
                Map<String, Object> map = new HashMap<>();
                map.put("score", score);
                map.put("timeTaken", maxTimeTaken);
                map.put("correct", correct);
                map.put("wrong", wrong);
                map.put("attempted", mcqDataList.size());
                // mUserRegistration comes from the check in onCreate; the result copies the
                // registration's student details next to the scores.
                map.put("studentName", mUserRegistration.getStudentName());
                map.put("fatherName", mUserRegistration.getFatherName());
                map.put("schoolName", mUserRegistration.getSchoolName());
                map.put("blockName", mUserRegistration.getBlockName());
                map.put("phone", mUserRegistration.getPhone());
                map.put("class", mUserRegistration.getClassName());
                map.put("district", mUserRegistration.getDistrict());
                map.put("registered_on", mUserRegistration.getRegistered_on());
                // Saving the result is not awaited; the results screen opens right away with the
                // same figures in its extras.
                mDataAccess.setQuizResult(map, competitionName, quizName, aVoid -> Log.d("Quiz", "displayResults: Result Saved"));
                Intent intent = new Intent(PlayQuizActivity.this, MCQResultActivity.class);
                intent.putExtra("competitionName", competitionName);
                intent.putExtra("quizName", quizName);
                intent.putExtra("score", score);
                intent.putExtra("timeTaken", maxTimeTaken);
                intent.putExtra("correct", correct);
                intent.putExtra("wrong", wrong);
                intent.putExtra("totalMcq", mcqDataList.size());
                intent.putExtra("subject", subject);
                intent.putExtra("className", className);
                intent.putExtra("date", date);
                startActivity(intent);
                finish();
            } else {
                // Nothing was saved under this key, so there is no score; the user can only close
                // the quiz.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You have not attempted any question");
                builder.setPositiveButton("OK", (dialog1, which) -> {
                    finish();
                });
                builder.create().show();
            }
        });
    }

    public void startTimer() {
        // Counts down one hour in one-second ticks.
        timer = new CountDownTimer(60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the minutes and seconds left; for example, 3,599,000 ms gives "59 : 59"
                // and sets timeTaken to 3600 - 3599 = 1 second. Seconds are not zero-padded.
                tvRunTimer.setText(millisUntilFinished / (1000 * 60) + " : " + millisUntilFinished % (1000 * 60) / 1000);
                timeTaken = (60 * 60 * 1000) / 1000 - (millisUntilFinished) / 1000;
            }

            @Override
            public void onFinish() {
                // When time is up, the current answer is saved through the normal submit path, and
                // -1 then marks that the quiz cannot continue.
                OnClickSubmit();
                timeTaken = -1;
            }
        };
        timer.start();
    }

    @OnClick(R.id.submit)
    public void OnClickSubmit() {
        checkAnswer(true);
    }

    public void checkAnswer(boolean submit) {
        // There is nothing to save before the first question has loaded.
        if (isFinishing() || mcq == null)
            return;
        mcqData = new MCQData();
        mcqData.setUser_id(mAuth.getCurrentUser().getUid());
        try {
            // The per-question time limit comes from the question; a missing or non-numeric value
            // falls back to 60.
            mcqData.setTotal_time(Integer.parseInt(mcq.getTimer()));
        } catch (Exception e) {
            mcqData.setTotal_time(60);
        }
        mcqData.setQuestion_id(mcq.getId());
        // Each call fills a new MCQData stamped with the current time; its status starts as
        // ATTEMPTED and becomes ANSWERED or NOT_ANSWERED below.
        mcqData.setCreated_on(new Timestamp(Calendar.getInstance().getTime()));
        mcqData.setStatus("ATTEMPTED");
        mcqData.setKey(dataKey);
        // This is the elapsed quiz time at the moment of saving, not the time spent on this
        // question; displayResults takes the maximum of these.
        mcqData.setTime((int) timeTaken);
        if (mcq != null) {
            if (!checkBoxOption1.isChecked()
                    && !checkBoxOption2.isChecked()
                    && !checkBoxOption3.isChecked()
                    && !checkBoxOption4.isChecked()) {
                mcqData.setStatus("NOT_ANSWERED");
            } else {
                mcqData.setStatus("ANSWERED");
            }
            // Correct only when every option's checked state matches the answer key
            if (((mcq.getAnswer().containsKey("option1") ? checkBoxOption1.isChecked() : !checkBoxOption1.isChecked())
                    & (mcq.getAnswer().containsKey("option2") ? checkBoxOption2.isChecked() : !checkBoxOption2.isChecked())
                    & (mcq.getAnswer().containsKey("option3") ? checkBoxOption3.isChecked() : !checkBoxOption3.isChecked())
                    & (mcq.getAnswer().containsKey("option4") ? checkBoxOption4.isChecked() : !checkBoxOption4.isChecked()))) {
                // For example, with an answer key of option1 and option3, ticking exactly 1 and 3
                // is correct, while ticking 1, 2 and 3, or only 1, is wrong.
                mcqData.setCorrect(true);
            } else {
                mcqData.setCorrect(false);
            }
            // The confirmation dialog or the toast is decided only after the save completes.
            mDataAccess.setQuizMCQActivity(mcqData, aVoid -> {
                if (submit) {
                    // Submission is offered once every question has a stored selection, or once
                    // the timer has run out (timeTaken -1).
                    if (mMCQList.size() == selectedAnswer.size() || timeTaken == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Submit the Quiz");
                        builder.setMessage("Are you sure you want Submit?");
                        builder.setPositiveButton("Yes", (dialog, which) -> {
                            displayResults();
                        });
                        // once the time is up the quiz can only be submitted
                        if (timeTaken != -1)
                            builder.setNegativeButton("No", (dialog, which) -> {
                                dialog.dismiss();
                            });
                        builder.setCancelable(timeTaken != -1);
                        builder.create().show();
                    } else {
                        if (submit)
                            Toast.makeText(this, "Please complete all Questions", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Stores the current boxes as a bitmask; for example, options 2 and 4 give 2 | 8 = 10.
            // Clearing every box removes the entry, so the question counts as unanswered again.
            int ticked = (checkBoxOption1.isChecked() ? 1 : 0) | (checkBoxOption2.isChecked() ? 2 : 0)
                    | (checkBoxOption3.isChecked() ? 4 : 0) | (checkBoxOption4.isChecked() ? 8 : 0);
            if (ticked != 0) {
                selectedAnswer.put("question" + currentQuestion, ticked);
            } else {
                selectedAnswer.remove("question" + currentQuestion);
            }
        }
    }

    @OnClick(R.id.back)
    public void OnClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a running countdown from calling submit after the screen is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.next)
    public void OnClickNextQuestion() {
        // The answer is saved before the index changes, so it is tied to the question just shown.
        checkAnswer(false);
        // At the last index the question stays and only a toast is shown.
        if (currentQuestion < mMCQList.size() - 1) {
            currentQuestion++;
            loadMcqView();
        } else
            Toast.makeText(this, "This is last Question", Toast.LENGTH_SHORT).show();
        tvCount.setText("Question No. - " + (currentQuestion + 1) + "/" + mMCQList.size());
    }

    @OnClick(R.id.prev)
    public void OnClickPrevQuestion() {
        checkAnswer(false);
        // At index 0 there is no earlier question, so only a toast is shown.
        if (currentQuestion != 0) {
            currentQuestion--;
            loadMcqView();
        } else
            Toast.makeText(this, "This is First Question", Toast.LENGTH_SHORT).show();
        tvCount.setText("Question No. - " + (currentQuestion + 1) + "/" + mMCQList.size());
    }


}
