/*
 * Runs a timed ten-question multiple-choice quiz for one course chapter, where the question, each
 * option and the explanation are images. onCreate loads the user, the course, the date of the last
 * answered question and the attempt count, then either shows results or shows a question and
 * prefetches the next one into Helper's static cache. Start records an attempt and runs a
 * countdown that submits on expiry; OnClickSubmit grades the checkboxes and stores progress. Next
 * relaunches this activity with the prefetched question, so each question has its own instance.
 * Results are scored from the stored attempt records and can become a certificate that is
 * captured, uploaded to Firebase Storage and shared.
 */
package com.dralero.android.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.firebase.Timestamp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Course;
import com.dralero.android.Database.MCQ;
import com.dralero.android.Database.MCQData;
import com.dralero.android.Database.User;
import com.dralero.android.R;
import com.dralero.android.Utility.NotificationScheduler;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MCQActivity extends BaseActivity {

    @BindView(R.id.question_layout) View questionLayout;
    @BindView(R.id.answers) TextView tvAnswers;
    @BindView(R.id.count) TextView tvCount;
    @BindView(R.id.question) ImageView ivQuestion;
    @BindView(R.id.option1) ImageView ivOption1;
    @BindView(R.id.option2) ImageView ivOption2;
    @BindView(R.id.option3) ImageView ivOption3;
    @BindView(R.id.option4) ImageView ivOption4;
    @BindView(R.id.option1_box) MaterialCheckBox checkBoxOption1;
    @BindView(R.id.option2_box) MaterialCheckBox checkBoxOption2;
    @BindView(R.id.option3_box) MaterialCheckBox checkBoxOption3;
    @BindView(R.id.option4_box) MaterialCheckBox checkBoxOption4;
    @BindView(R.id.explanation) ImageView ivExplanation;
    @BindView(R.id.next) MaterialButton btnNextQuestion;
    @BindView(R.id.run_timer) TextView tvRunTimer;
    @BindView(R.id.chapter) TextView tvChapter;

    /**
     * Countdown for the current question, created in Start and cancelled in OnClickSubmit and
     * onDestroy.
     */
    private CountDownTimer timer;
    private String courseId, chapter;
    private MCQ mcq;
    private ProgressDialog dialog;
    private User mUser;
    private Course mCourse;
    /**
     * Questions already attempted in this chapter, read back from data access; it drives the
     * "Question No." label and the ten-question limit.
     */
    private Long mCount = 0L;
    /**
     * Groups attempt records by board, language, class, subject and chapter. Start writes it into
     * each record and displayResults queries by it.
     */
    private String dataKey;
    /**
     * Attempt record for the question on screen, created in Start and completed in OnClickSubmit.
     */
    private MCQData mcqData;
    /**
     * Whole seconds elapsed on the current question, refreshed on every timer tick.
     */
    private long timeTaken = 0;
    /**
     * Certificate dialog; takeScreenshot dismisses the landscape one and puts a portrait one in
     * its place.
     */
    private Dialog mDialog;
    /**
     * Percentage kept so the portrait certificate built in takeScreenshot can show the same marks.
     */
    private Double mScore;
    private Configuration mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);
        ButterKnife.bind(this);

        courseId = getIntent().getStringExtra("course_id");
        chapter = getIntent().getStringExtra("chapter");
        mDialog = null;

        // A reminder id stored under chapter + courseId + "MCQ" is deleted on entry, and the
        // preference is cleared only inside the delete callback.
        if (!Helper.IsNullOrEmpty(Helper.getStringSharedPreference(chapter + courseId + "MCQ", this))) {
            mDataAccess.deleteNotification(Helper.getStringSharedPreference(chapter + courseId + "MCQ", this), v -> {
                Helper.setStringSharedPreference(chapter + courseId + "MCQ", "", this);
            });
        }

        // The completion reminder is scheduled only while its preference is empty. Storing the
        // returned id stops each relaunched question from scheduling it again, and lets
        // displayResults delete it.
        if (Helper.IsNullOrEmpty(Helper.getStringSharedPreference(chapter + courseId + "CompleteMcq", this))) {
            NotificationScheduler.scheduleCompleteMcqNotification(chapter, courseId, this, val -> {
                Helper.setStringSharedPreference(chapter + courseId + "CompleteMcq", val, this);
            });
        }

        tvChapter.setText(chapter);

        // A question prefetched by the previous instance is shown at once, before any network
        // call. The key is built from the MCQ's own fields because mCourse is not loaded yet.
        if (Helper.mcqCache != null) {
            mcq = Helper.mcqCache;
            dataKey = mcq.getBoard() + "_" +
                    mcq.getLanguage() + "_" +
                    mcq.getClassName() + "_" +
                    mcq.getSubject() + "_" +
                    chapter;
            loadMcqView();
        }

        // The loading dialog is shown further down only when no cached question is already on
        // screen.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading ...");

        // Callbacks are nested as user, then course, then last answered date, then attempt count,
        // so each step has the data the next one needs.
        mDataAccess.getCurrentUser(false, user -> {
            mUser = user;
            if (Helper.mcqCache == null) {
                dialog.show();
            }
            mDataAccess.getCourseById(courseId, course -> {
                mCourse = course;
                mDataAccess.getLastQuestion(course, chapter, date -> {
                    mDataAccess.getAttemptQuestionCount(course, chapter, "1", c -> {
                        mCount = c;
                        // The label is one ahead of the count; for example c = 3 shows "Question
                        // No. - 4/10".
                        tvCount.setText("Question No. - " + (mCount+1) + "/10");
                        // Ten or more attempts means the chapter is finished, so results are shown
                        // instead of a question.
                        if (c >= 10) {
                            dialog.dismiss();
                            displayResults();
                        } else {
                            // A question already shown from cache only needs the following one
                            // prefetched, using its created_on as the cursor. Otherwise the first
                            // question after the last answered date is loaded.
                            if (mcq != null) {
                                fetchNextMCQ(course, mcq.getCreated_on());
                            }
                            else {
                                fetchMCQ(course, date);
                            }
                        }
                    });
                });
                mDataAccess.getAttemptQuestionCount(course, chapter, "1", c -> {});
                // Rebuilt from the course once it arrives, using getClass_name where the cached
                // branch used the MCQ's getClassName.
                dataKey = mCourse.getBoard() + "_" +
                        mCourse.getLanguage() + "_" +
                        mCourse.getClass_name() + "_" +
                        mCourse.getSubject() + "_" +
                        chapter;
            });
        });
    }

    /**
     * Asks for one MCQ of this chapter, ordered by created_on ascending from date, and keeps it in
     * Helper.mcqCacheNext for OnClickNextQuestion. Its six images are cached under keys made of
     * the part name plus the MCQ id, the same keys loadMcqView reads.
     */
    private void fetchNextMCQ(Course course, long date) {
        Map<String, String> params = new HashMap<>();
        params.put("board", course.getBoard());
        params.put("className", course.getClass_name());
        params.put("subject", course.getSubject());
        params.put("chapter", chapter);
        params.put("language", course.getLanguage());
        mDataAccess.getMCQ(params, "created_on", 1L, date, Query.Direction.ASCENDING, null, list -> {
            // An empty result, or a result arriving after the activity began finishing, leaves
            // mcqCacheNext null, so Next then gives the new instance nothing to show from cache.
            if (list.size() > 0 && !isFinishing()) {
                Helper.mcqCacheNext = list.get(0);
                Helper.cacheMcq(list.get(0).getQuestionUrl(), "question" + list.get(0).getId(), MCQActivity.this);
                Helper.cacheMcq(list.get(0).getOption1Url(), "option1" + list.get(0).getId(), MCQActivity.this);
                Helper.cacheMcq(list.get(0).getOption2Url(), "option2" + list.get(0).getId(), MCQActivity.this);
                Helper.cacheMcq(list.get(0).getOption3Url(), "option3" + list.get(0).getId(), MCQActivity.this);
                Helper.cacheMcq(list.get(0).getOption4Url(), "option4" + list.get(0).getId(), MCQActivity.this);
                Helper.cacheMcq(list.get(0).getExplanationUrl(), "explanation" + list.get(0).getId(), MCQActivity.this);
            } else {
                Helper.mcqCacheNext = null;
            }
        });
    }

    /**
     * Same one-item query as fetchNextMCQ, but the result is displayed and then becomes the cursor
     * for prefetching the question after it. No result means the chapter has no more questions, so
     * results are shown.
     */
    private void fetchMCQ(Course course, long date) {
        Map<String, String> params = new HashMap<>();
        params.put("board", course.getBoard());
        params.put("className", course.getClass_name());
        params.put("subject", course.getSubject());
        params.put("chapter", chapter);
        params.put("language", course.getLanguage());
        mDataAccess.getMCQ(params, "created_on",
                1L, date, Query.Direction.ASCENDING, null, list -> {
                    dialog.dismiss();
                    if (list.size() > 0) {
                        mcq = list.get(0);
                        loadMcqView();
                        fetchNextMCQ(course, mcq.getCreated_on());
                    } else {
                        displayResults();
                    }
                }
        );
    }

    /**
     * Shows the current MCQ. Each of the six images comes from Helper.imageCache when fetchNextMCQ
     * has already stored it, and is otherwise loaded by Glide from its URL behind a spinner.
     */
    private void loadMcqView() {
        questionLayout.setVisibility(View.VISIBLE);
        // One spinner drawable serves as the placeholder for every Glide load below.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        if (Helper.imageCache.get("question" + mcq.getId()) != null) {
            ivQuestion.setImageDrawable(Helper.imageCache.get("question" + mcq.getId()));
        } else {
            Glide.with(this)
                    .load(mcq.getQuestionUrl())
                    .placeholder(circularProgressDrawable)
                    .into(ivQuestion);
        }

        if (Helper.imageCache.get("option1" + mcq.getId()) != null) {
            ivOption1.setImageDrawable(Helper.imageCache.get("option1" + mcq.getId()));
        } else {
            Glide.with(this)
                    .load(mcq.getOption1Url())
                    .placeholder(circularProgressDrawable)
                    .into(ivOption1);
        }

        if (Helper.imageCache.get("option2" + mcq.getId()) != null) {
            ivOption2.setImageDrawable(Helper.imageCache.get("option2" + mcq.getId()));
        } else {
            Glide.with(this)
                    .load(mcq.getOption2Url())
                    .placeholder(circularProgressDrawable)
                    .into(ivOption2);
        }

        if (Helper.imageCache.get("option3" + mcq.getId()) != null) {
            ivOption3.setImageDrawable(Helper.imageCache.get("option3" + mcq.getId()));
        } else {
            Glide.with(this)
                    .load(mcq.getOption3Url())
                    .placeholder(circularProgressDrawable)
                    .into(ivOption3);
        }

        if (Helper.imageCache.get("option4" + mcq.getId()) != null) {
            ivOption4.setImageDrawable(Helper.imageCache.get("option4" + mcq.getId()));
        } else {
            Glide.with(this)
                    .load(mcq.getOption4Url())
                    .placeholder(circularProgressDrawable)
                    .into(ivOption4);
        }

        if (Helper.imageCache.get("explanation" + mcq.getId()) != null) {
            ivExplanation.setImageDrawable(Helper.imageCache.get("explanation" + mcq.getId()));
        } else {
            Glide.with(this)
                    .load(mcq.getExplanationUrl())
                    .placeholder(circularProgressDrawable)
                    .into(ivExplanation);
        }

        // Timing starts here, as soon as the views are bound, even if some images are still
        // loading.
        Start();
    }

    /**
     * Deletes the completion reminder, then scores every stored attempt for this user and dataKey
     * and shows them in a full-screen dialog.
     */
    private void displayResults() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Score...");
        dialog.show();

        if (!Helper.IsNullOrEmpty(Helper.getStringSharedPreference(chapter + courseId + "CompleteMcq", this))) {
            mDataAccess.deleteNotification(Helper.getStringSharedPreference(chapter + courseId + "CompleteMcq", this), v -> {
                Helper.setStringSharedPreference(chapter + courseId + "CompleteMcq", "", this);
            });
        }

        mDataAccess.getMCQActivities(mAuth.getCurrentUser().getUid(), dataKey, list -> {
            if (!isFinishing()) {
                dialog.dismiss();
                if (list.size() > 0) {
                    int correctCount = 0;
                    double score = 0;
                    int total = 0;
                    int time = 0;
                    for (MCQData data : list) {
                        if (data.isCorrect()) {
                            correctCount++;
                            // A correct answer earns 1 plus the share of its time left; with
                            // total_time 60 and time 15 that is (60 - 15) / 60 + 1 = 1.75. Wrong
                            // answers earn 0, so each question is worth at most 2, matching the "/
                            // size * 2" shown below.
                            score = score + ((data.getTotal_time() - data.getTime()) * 1.0 / data.getTotal_time()) + 1;
                        }
                        // Time and allowed time are summed over every attempt, right or wrong, and
                        // shown as "time/total(seconds)".
                        total = total + data.getTotal_time();
                        time = time + data.getTime();
                    }
                    Dialog dialog1 = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
                    dialog1.setContentView(R.layout.dialog_mcq_result);
                    ((TextView)dialog1.findViewById(R.id.total_mcq)).setText(list.size() + "");
                    ((TextView)dialog1.findViewById(R.id.correct_answer)).setText(correctCount + "");
                    ((TextView)dialog1.findViewById(R.id.speed)).setText(time + "/" + total + "(seconds)");
                    ((TextView)dialog1.findViewById(R.id.score)).setText(String.format("%.2f", score) + "/" + list.size() * 2);
                    // Effectively final copy so the click lambda can read the score.
                    double finalScore = score;
                    dialog1.findViewById(R.id.download).setOnClickListener(v -> {
                        dialog1.dismiss();
                        // Converted to a percentage; for example a score of 14.5 over 10 attempts
                        // gives 14.5 * 100 / 20 = 72.5.
                        displayCertificate(finalScore * 1.0 * 100 / (list.size() * 2));
                    });
                    // Backing out of the result dialog ends the activity.
                    dialog1.setOnCancelListener(dialog2 -> {
                        finish();
                    });
                    dialog1.show();
                } else {
                    // Reached when no attempt records exist for this key.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You have not attempted any question");
                    builder.setPositiveButton("OK", (dialog1, id) -> {
                        finish();
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Logs the score, forces landscape and shows the landscape certificate. The name is filled in
     * asynchronously after the dialog is built. Share captures the certificate view with share
     * false, which takes the short-link path.
     */
    private void displayCertificate(double score) {
        mDataAccess.logEvent("MCQ_CERTIFICATE", score + "%");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mDialog = new Dialog(MCQActivity.this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        mScore = score;
        mDialog.setContentView(R.layout.dialog_mcq_certificate_land);
        TextView tvName = mDialog.findViewById(R.id.name);
        mDataAccess.getCurrentUser(false, user -> tvName.setText(user != null ? user.getName() : ""));
        ((TextView) mDialog.findViewById(R.id.chapter)).setText(chapter);
        ((TextView) mDialog.findViewById(R.id.marks)).setText("Marks Obtained : " + String.format("%.2f", score) + "%");
        ((TextView) mDialog.findViewById(R.id.class_subject)).setText(mCourse.getClass_name() + "-" + mCourse.getSubject());
        mDialog.findViewById(R.id.share).setOnClickListener(v -> {
            takeScreenshot(mDialog.findViewById(R.id.cert), false);
        });
        // Cancel and dismiss both restore sensor orientation, so the screen is not left locked to
        // landscape.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // screen orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // screen orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
        mDialog.show();
    }

    /**
     * Only records the latest configuration; the super call is still required by the framework.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        mConfig = config;
        super.onConfigurationChanged(config);
    }

    /**
     * Captures the view through its drawing cache and compresses it to JPEG at quality 100 while
     * the landscape dialog is still showing. It then swaps in the portrait certificate and uploads
     * the bytes to certificate/<uid>/<timestamp>.jpg. With share true the download URL is handed
     * to DownloadManager; otherwise it is wrapped in a short dynamic link and passed to the share
     * chooser.
     */
    private void takeScreenshot(View v, boolean share) {
        Date now = new Date();
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();

            // Orientation is released before the portrait certificate is built; dismissing mDialog
            // on the next line also fires its listener, which resets it again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            mDialog.dismiss();
            mDialog = new Dialog(MCQActivity.this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            mDialog.setContentView(R.layout.dialog_mcq_certificate);
            TextView tvName = mDialog.findViewById(R.id.name);
            mDataAccess.getCurrentUser(false, user -> tvName.setText(user != null ? user.getName() : ""));
            ((TextView) mDialog.findViewById(R.id.chapter)).setText(chapter);
            ((TextView) mDialog.findViewById(R.id.marks)).setText("Marks Obtained : " + String.format("%.2f", mScore) + "%");
            ((TextView) mDialog.findViewById(R.id.class_subject)).setText(mCourse.getClass_name() + "-" + mCourse.getSubject());
            // Closing the portrait certificate ends the activity.
            mDialog.setOnDismissListener(dialogInterface -> {
                finish();
            });
            mDialog.show();

            ProgressDialog progressDialog = new ProgressDialog(MCQActivity.this);
            progressDialog.setMessage("Creating Certificate...");
            progressDialog.show();
            // create storage ref
            final StorageReference imgRef = mStorage.getReference().child("/certificate/" + mAuth.getCurrentUser().getUid() + "/" + stamp + ".jpg");
            // upload file to firebase storage
            UploadTask uploadTask = imgRef.putBytes(data);
            // A failed upload rethrows its exception, so the completion listener below sees a
            // failed task and shows the retry toast instead of asking for a URL.
            Task<Uri> urlTask = uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return imgRef.getDownloadUrl();
            }).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    if (share) {
                        progressDialog.dismiss();
                        downloadImage(downloadUri.toString());
                    } else {
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(downloadUri)
                                .setDomainUriPrefix("https://links.example")
                                .buildShortDynamicLink()
                                .addOnCompleteListener(this, task1 -> {
                                    progressDialog.dismiss();
                                    if (task1.isSuccessful()) {
                                        // Short link created
                                        shareImage(task1.getResult().getShortLink().toString());
                                    } else {
                                        Toast.makeText(this, "Could not share the certificate, please try again", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(this, "Could not share the certificate, please try again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Throwable e) {
            // Any failure while capturing or setting up the upload is only printed, with no
            // message to the user.
            e.printStackTrace();
        }
    }

    /**
     * Saves an ATTEMPTED record before the timer starts, so a question left without submitting
     * still counts in displayResults. Then starts the countdown.
     */
    public void Start() {
        mcqData = new MCQData();
        mcqData.setUser_id(mAuth.getCurrentUser().getUid());
        try {
            // The question's timer string is read as seconds; if it does not parse, 60 is used,
            // matching the 60000 ms default below. For example "45" gives 45 and 45000 ms.
            mcqData.setTotal_time(Integer.parseInt(mcq.getTimer()));
        } catch (Exception e) {
            mcqData.setTotal_time(60);
        }
        mcqData.setQuestion_id(mcq.getId());
        mcqData.setCreated_on(new Timestamp(Calendar.getInstance().getTime()));
        mcqData.setStatus("ATTEMPTED");
        mcqData.setKey(dataKey);

        mDataAccess.setMCQActivity(mcqData, data -> {});

        long milis = 60000;
        try {
            milis = Long.parseLong(mcq.getTimer()) * 1000;
        } catch (Exception ignored) {

        }
        final long finalMilis = milis;
        timer = new CountDownTimer(milis, 1000) {

            public void onTick(long millisUntilFinished) {
                tvRunTimer.setText((millisUntilFinished / 1000) + " Seconds");
                // For example, with finalMilis 45000 and 30000 ms remaining, timeTaken = 45 - 30 =
                // 15 seconds.
                timeTaken = finalMilis / 1000 - millisUntilFinished / 1000;
            }

            // Running out of time submits whatever is checked.
            public void onFinish() {
                OnClickSubmit();
            }
        }.start();
    }

    @OnClick(R.id.submit)
    public void OnClickSubmit() {
        // The timer's onFinish can call this after the activity has begun closing, so it returns
        // at once.
        if (isFinishing()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this);
        if (mcq != null) {
            timer.cancel();
            // Hiding submit keeps the same question from being graded twice.
            findViewById(R.id.submit).setVisibility(View.GONE);
            dialog.setMessage("Submitting...");
            dialog.show();
            // Any checked box makes the status ANSWERED; none makes it NOT_ANSWERED.
            if (checkBoxOption1.isChecked() || checkBoxOption2.isChecked() || checkBoxOption3.isChecked() || checkBoxOption4.isChecked()) {
                mcqData.setStatus("ANSWERED");
            } else {
                mcqData.setStatus("NOT_ANSWERED");
            }
            // Correct only when every box's checked state matches whether its key is in the answer
            // map. For example, for answer keys {option2, option4}, exactly boxes 2 and 4 must be
            // checked. The non-short-circuit & evaluates all four terms.
            if ((mcq.getAnswer().containsKey("option1") ? checkBoxOption1.isChecked() : !checkBoxOption1.isChecked())
                    & (mcq.getAnswer().containsKey("option2") ? checkBoxOption2.isChecked() : !checkBoxOption2.isChecked())
                    & (mcq.getAnswer().containsKey("option3") ? checkBoxOption3.isChecked() : !checkBoxOption3.isChecked())
                    & (mcq.getAnswer().containsKey("option4") ? checkBoxOption4.isChecked() : !checkBoxOption4.isChecked())) {
                mcqData.setCorrect(true);
                tvAnswers.setText("YOUR ANSWER IS CORRECT");
                tvAnswers.setTextColor(getResources().getColor(R.color.Green500));
            } else if (mcqData.getStatus().equals("NOT_ANSWERED")) {
                mcqData.setCorrect(false);
                tvAnswers.setText("NOT ANSWERED");
                tvAnswers.setTextColor(getResources().getColor(R.color.Red500));
            } else {
                mcqData.setCorrect(false);
                tvAnswers.setText("YOUR ANSWER IS WRONG");
                tvAnswers.setTextColor(getResources().getColor(R.color.Red500));
            }
            ivExplanation.setVisibility(View.VISIBLE);
            // The record is saved again, now with its result and elapsed seconds.
            mcqData.setTime((int) timeTaken);
            mDataAccess.setMCQActivity(mcqData, data -> {});
            // Next is revealed only after the last answered date is stored, since a new instance
            // reads it in onCreate when it has no cached question.
            mDataAccess.setLastQuestion(mcq, chapter, mcq.getCreated_on(), data -> {
                btnNextQuestion.setVisibility(View.VISIBLE);
                dialog.dismiss();
            });
            // Stores the new attempt count, which the next instance reads to number its question
            // and detect the tenth.
            mDataAccess.setAttemptQuestionCount(mcq, chapter, mCount + 1, "1", count -> {});
        }
    }

    @OnClick(R.id.back)
    public void OnClickBack() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot call OnClickSubmit on a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.next)
    public void OnClickNextQuestion() {
        // The prefetched question becomes the current one for the relaunched instance, and the
        // prefetch slot is emptied.
        Helper.mcqCache = Helper.mcqCacheNext;
        Helper.mcqCacheNext = null;
        // After the tenth question (mCount = 9) the cache is dropped, so the new instance waits
        // for the count, finds 10 and shows results.
        if (mCount + 1 == 10) {
            Helper.mcqCache = null;
        }
        // The same intent is reused, so course_id and chapter carry over to the new instance.
        startActivity(getIntent());
        finish();
    }

    /**
     * Queues a system download of the uploaded certificate URL; reached only when takeScreenshot
     * runs with share true.
     */
    private void downloadImage(final String downloadUri) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUri));
        request.setDescription("Some descrition");
        request.setTitle("Some title");

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Offers the short link as plain text through the system chooser; any exception from starting
     * it is ignored.
     */
    private void shareImage(String link) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception ignored) {

        }
    }

    private void createImageDialog(ImageView view) {
    }
}
