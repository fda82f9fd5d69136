/*
 * Builds a participation certificate for a quiz from the intent extras and the student's
 * registration record, then lets the student share it. onCreate reads the extras, computes the
 * percentage score and picks the heading text by subject. Once checkQuizRegistration answers, it
 * assembles the full message, and displayCertificate fills the views in landscape. Pressing share
 * captures the certificate view as a JPEG, shows a summary dialog and uploads the image to
 * Firebase Storage. When the download URL arrives, it either queues a download or builds a short
 * dynamic link and opens a share chooser. Dismissing the summary dialog finishes the activity.
 */
package com.dralero.android.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class CertificateActivity extends BaseActivity {
    String competitionName;
    String quizName;
    String chapter;
    String className;
    String subject;
    int totalMcq;
    double score;
    @BindView(R.id.cert)
    View cert;
    String date;
    @BindView(R.id.message)
    TextView tvMessage;
    String message;
    @BindView(R.id.competitionName)
    TextView tvCompetition;
    String competitionText;
    Dialog mDialog;
    /**
     * Percentage of the maximum score, computed in onCreate; it is logged and shown in the summary
     * dialog.
     */
    double mScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);

        competitionName=getIntent().getStringExtra("chapter");
        quizName=getIntent().getStringExtra("quizName");
        chapter=getIntent().getStringExtra("chapter");
        className=getIntent().getStringExtra("className");
        subject=getIntent().getStringExtra("subject");
        totalMcq=getIntent().getIntExtra("totalMcq",0);
        score=getIntent().getDoubleExtra("score",0);
        date=getIntent().getStringExtra("date");

        // Each question counts for two marks, so the maximum is totalMcq * 2; for example, score
        // 15 with totalMcq 10 gives 15 * 100 / 20 = 75.0.
        mScore = (score*1.0 * 100)/(totalMcq * 2);

        // Only Maths and English set competitionText; for any other subject it stays null.
        if(subject.equals("Maths")){
            competitionText="मैथ्स विजार्ड (Maths Wizard) प्रतियोगिता 2020-21";
        }else if(subject.equals("English")){
            competitionText="स्पेलिंग जीनियस (Spelling Genius) प्रतियोगिता 2020-21";
        }

        // The message depends on the registration record, so it is built and displayed only inside
        // this callback; the text views stay empty until the callback runs.
        mDataAccess.checkQuizRegistration(competitionName, quizName, registration -> {
            String extra="";
            // Class 8 students get an extra school-type prefix in front of the school name.
            if(className.equals("Class 8")){
                extra="विद्यालय उच्च प्राथमिक विद्यालय/";
            }
            // The class number is the second space-separated word of the registration's class
            // name, so "Class 8" gives "8". The date extra is parsed and reformatted through
            // Helper.
            message="प्रमाणित किया जाता है कि छात्र/ छात्रा- "+registration.getStudentName()+" कक्षा- "+registration.getClassName().split(" ")[1]+" विद्यालय- "+extra+"राजकीय इण्टर कालेज  "+registration.getSchoolName()+" जनपद- "+registration.getDistrict()+" द्वारा दिनांक "+ Helper.formateDate( Helper.parseDateTimeNumber(date))+ " को समग्र शिक्षा के अन्तर्गत प्राथमिक स्तर के लिए विद्या एजुकेशनल ऐप के माध्यम से ऑनलाइन आयोजित राज्य स्तरीय "+competitionText+ " के प्रथम चरण में प्रतिभाग किया गया इनके सराहनीय प्रयास की प्रशंसा की जाती है।";
            displayCertificate();
        });
    }

    /**
     * Logs the score event, switches to landscape and fills the heading and message views; it runs
     * only after the registration callback has built the message.
     */
    public void displayCertificate(){
        mDataAccess.logEvent("QUIZ_CERTIFICATE", mScore+"%");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        tvCompetition.setText(competitionText);
        tvMessage.setText(message);
    }

    @OnClick(R.id.share)
    public void OnClickShare(){
        // Passes false, so the upload ends in a share link rather than a download.
        takeScreenshot(cert,false);
    }

    /**
     * Captures the view through its drawing cache, so it must run after the view has been laid
     * out; the bitmap is copied before the cache is turned off again. Any throwable in the
     * synchronous part is caught and only printed.
     */
    private void takeScreenshot(View view, boolean download) {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            final byte[] arr = baos.toByteArray();

            // The capture is finished, so the landscape lock set in displayCertificate is
            // released.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            // Only one summary dialog exists at a time; any earlier one is dismissed first.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            mDialog.setContentView(R.layout.dialog_mcq_certificate);

            TextView tvName = mDialog.findViewById(R.id.name);
            // The name fills in asynchronously, possibly after the dialog is already visible.
            mDataAccess.getCurrentUser(false, user -> tvName.setText(user != null ? user.getName() : ""));
            ((TextView) mDialog.findViewById(R.id.chapter)).setText(chapter);
            ((TextView) mDialog.findViewById(R.id.marks)).setText("Marks Obtained : " + String.format("%.2f", mScore) + "%");
            ((TextView) mDialog.findViewById(R.id.class_subject)).setText(className + "-" + subject);

            // Closing the summary dialog ends the activity, whatever state the upload is in.
            mDialog.setOnDismissListener(i -> {
                finish();
            });
            mDialog.show();

            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Creating Certificate...");
            dialog.show();

            // Each capture is stored under the user's uid, with the current Date's toString as the
            // file name, so repeated shares create separate objects.
            final StorageReference ref = mStorage.getReference().child("/" + "certificate" + "/" + mAuth.getCurrentUser().getUid() + "/" + now + ".jpg");
            UploadTask uploadTask = ref.putBytes(arr);
            // A failed upload rethrows its exception, so the completion listener sees an
            // unsuccessful task instead of the code asking for a download URL.
            Task<Uri> urlTask = uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return ref.getDownloadUrl();
            }).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    // The progress dialog is closed on every outcome: here, after the short-link
                    // attempt, or on upload failure.
                    if (download) {
                        dialog.dismiss();
                        downloadImage(downloadUri.toString());
                    } else {
                        // Wraps the long storage URL in a short dynamic link; the listener is
                        // scoped to this activity, so it is dropped if the activity stops first.
                        FirebaseDynamicLinks.getInstance()
                                .createDynamicLink()
                                .setLink(downloadUri)
                                .setDomainUriPrefix("https://links.example")
                                .buildShortDynamicLink()
                                .addOnCompleteListener(this, task1 -> {
                                    dialog.dismiss();
                                    if (task1.isSuccessful()) {
                                        Uri shortLink = task1.getResult().getShortLink();
                                        shareImage(shortLink.toString());
                                    } else {
                                        Toast.makeText(this, "Could not share the certificate, please try again", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }

                } else {
                    dialog.dismiss();
                    Toast.makeText(this, "Could not share the certificate, please try again", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the URL to the system DownloadManager, which fetches the file in the background.
     */
    private void downloadImage(String url) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription("Some descrition");
        request.setTitle("Some title");

        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Sends the short link as plain text through a chooser; any exception from starting it is
     * caught and ignored.
     */
    private void shareImage(String shortLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shortLink);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {

        }
    }
}
