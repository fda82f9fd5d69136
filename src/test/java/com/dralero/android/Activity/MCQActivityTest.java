/*
 * Walks through MCQ practice for chapter 1 of the seeded course. The chapter screen's solve dialog
 * starts MCQActivity, each answer is stored in Firestore under user_activities, and tapping next
 * finishes the screen and starts a fresh one for the following question. The first test answers
 * one question right and one wrong, reads the result dialog, opens the certificate and shares it.
 * The other tests let the timer run out, and open a chapter whose attempt count is already ten.
 * Animations are switched off before each test so dialogs and transitions settle when the looper
 * idles.
 */
package com.dralero.android.Activity;

import static com.dralero.android.Activity.CourseActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralero.android.AppTest;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.MCQData;
import com.dralero.android.R;
import com.google.firebase.storage.FirebaseStorage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MCQ practice from a chapter: question, timer, answer check, result, certificate and its share link. */
public class MCQActivityTest extends AppTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes six 8x4 PNG files to the rule's temporary folder and returns their file URIs, so
     * question images load from local files.
     */
    private String[] images() throws Exception {
        String[] urls = new String[6];
        for (int i = 0; i < urls.length; i++) {
            File png = dir.newFile();
            ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            urls[i] = png.toURI().toString();
        }
        return urls;
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private MCQData answer(String uid, String question) {
        return await(firestore().collection("user_activities").document(uid).collection("mcq").document(question).get())
                .toObject(MCQData.class);
    }

    /**
     * Tapping next must close the current question; the intent it starts is launched as the next
     * MCQActivity and returned.
     */
    private MCQActivity next(MCQActivity mcq) {
        tap(mcq, R.id.next);
        assertTrue(mcq.isFinishing());
        return launch(MCQActivity.class, nextStarted());
    }

    @Before
    public void animationsOff() {
        // A scale of 0 makes every ValueAnimator finish at once.
        ValueAnimator.setDurationScale(0);
    }

    @Test
    public void practiceScoresAnswersAndSharesCertificate() throws Exception {
        String uid = signIn("name", "Asha Patel");
        ChapterActivityTest.seedCourse();
        ChapterActivityTest.seedMcq("q1", 1000L, map("option2", true), images());
        ChapterActivityTest.seedMcq("q2", 2000L, map("option1", true, "option3", true), images());
        ChapterActivity chapter = launch(ChapterActivity.class, new Intent(app, ChapterActivity.class)
                .putExtra("course_id", "1").putExtra("chapter", "Chapter 1"));
        // The chapter screen loads question images into Helper.imageCache first, and solving waits
        // until six are cached.
        waitUntil(() -> Helper.imageCache.size() == 6);
        tap(chapter, R.id.solve);
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();

        MCQActivity mcq = launch(MCQActivity.class, nextStarted());
        assertTrue(((ImageView) mcq.findViewById(R.id.question)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.question_layout).getVisibility());
        assertEquals("Question No. - 1/10", text(mcq, R.id.count));
        // The timer shows 19 on launch; after 9.5 s of looper time it reads 10, and that 10 is
        // stored as the answer's time.
        assertEquals("19 Seconds", text(mcq, R.id.run_timer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertEquals("10 Seconds", text(mcq, R.id.run_timer));
        mcq.findViewById(R.id.option2_box).performClick();
        tap(mcq, R.id.submit);
        assertEquals("YOUR ANSWER IS CORRECT", text(mcq, R.id.answers));
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.explanation).getVisibility());
        assertEquals(10, answer(uid, "q1").getTime());

        mcq = next(mcq);
        assertEquals("Question No. - 2/10", text(mcq, R.id.count));
        mcq.findViewById(R.id.option1_box).performClick();
        tap(mcq, R.id.submit);
        // q2's correct options are 1 and 3, so choosing only option 1 is reported as wrong.
        assertEquals("YOUR ANSWER IS WRONG", text(mcq, R.id.answers));

        mcq = next(mcq);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("2", dialogText(result, R.id.total_mcq));
        assertEquals("1", dialogText(result, R.id.correct_answer));
        // Two questions with one correct; the score of 1.50 out of 4 appears as 37.50% on the
        // certificate (1.5 / 4 = 0.375).
        assertEquals("11/40(seconds)", dialogText(result, R.id.speed));
        assertEquals("1.50/4", dialogText(result, R.id.score));

        result.findViewById(R.id.download).performClick();
        idle();
        Dialog certificate = ShadowDialog.getLatestDialog();
        assertEquals("Asha Patel", dialogText(certificate, R.id.name));
        assertEquals("Marks Obtained : 37.50%", dialogText(certificate, R.id.marks));
        assertEquals("Class 10-Maths", dialogText(certificate, R.id.class_subject));
        // A short idle lets the certificate lay out before share is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        certificate.findViewById(R.id.share).performClick();
        idle();
        // Sharing uploads exactly one file under certificate/<uid> and sends a chooser whose inner
        // intent carries a link with ten characters after the host.
        assertEquals(1, await(FirebaseStorage.getInstance().getReference().child("certificate/" + uid).listAll()).getItems().size());
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("https://links.example/.{10}"));
    }

    @Test
    public void timeRunningOutSubmitsUnanswered() throws Exception {
        String uid = signIn("name", "Asha Patel");
        ChapterActivityTest.seedCourse();
        ChapterActivityTest.seedMcq("q1", 1000L, map("option2", true), images());
        MCQActivity mcq = launch(MCQActivity.class, new Intent(app, MCQActivity.class)
                .putExtra("course_id", "1").putExtra("chapter", "Chapter 1"));
        // 21 s of looper time runs past the whole countdown with no option chosen, which submits
        // the question as not answered and offers next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("NOT ANSWERED", text(mcq, R.id.answers));
        assertEquals("NOT_ANSWERED", answer(uid, "q1").getStatus());
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.next).getVisibility());
    }

    /** With ten questions attempted the chapter's loading dialog gives way to the result. */
    @Test
    public void tenAttemptedShowsResultWithoutLoading() {
        String uid = signIn("name", "Asha Patel");
        ChapterActivityTest.seedCourse();
        // The count is kept per user, board, class, subject, chapter and course id; a value of ten
        // means the chapter is done.
        await(rtdb().child("question_count/" + uid + "/CBSE/Class 10/Maths/Chapter 1/1").setValue(10L));
        launch(MCQActivity.class, new Intent(app, MCQActivity.class).putExtra("course_id", "1").putExtra("chapter", "Chapter 1"));
        assertEquals("You have not attempted any question", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No progress dialog may still be showing behind the result alert.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof ProgressDialog && d.isShowing());
    }
}
