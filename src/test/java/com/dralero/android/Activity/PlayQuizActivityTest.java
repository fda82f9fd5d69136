/*
 * Plays a quiz the way a user would and follows the result to the score, certificate and share
 * screens. startQuiz seeds a quiz that started ten minutes ago and a registration for it. It then
 * opens the quiz from the list and launches PlayQuizActivity from the intent that the rules dialog
 * starts. mcq writes the Firestore questions, and only those with board QUIZ are expected in the
 * quiz. The last two tests let the main looper run for an hour so that the quiz's timer runs out,
 * once with a question and once with none.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.dralero.android.AppTest;
import com.dralero.android.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start -> rules -> the quiz's questions, submit -> quiz_results, result, certificate with the registration, share. */
public class PlayQuizActivityTest extends AppTest {

    /**
     * Every question has the same chapter, class and subject, so only board, created_on and the
     * answer map set the cases apart. The answer map holds true for each correct option.
     */
    private static void mcq(String id, long createdOn, String board, Map<String, Object> answer) {
        await(firestore().collection("mcq").document(id).set(map("board", board, "className", "Class 8", "subject", "Maths",
                "chapter", "olympiad", "language", "Hindi", "created_on", createdOn, "timer", "60", "answer", answer)));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Registers the signed-in user for olympiad/q1 and starts it from the quiz list. */
    private PlayQuizActivity startQuiz(String uid) {
        // Ten minutes in the past lies inside the playable window, so the row offers Start rather
        // than Registered or ENDED.
        QuizActivityTest.quiz("olympiad", "q1", -10);
        QuizActivityTest.register(uid, "olympiad", "q1", "studentName", "Asha Verma", "fatherName", "Ram Verma",
                "schoolName", "GIC Aliganj", "blockName", "Sadar", "district", "Lucknow", "phone", "9876543210", "className", "Class 8");
        QuizActivityTest.tapRow(QuizActivityTest.openQuizzes("olympiad"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        return launch(PlayQuizActivity.class, nextStarted());
    }

    @Test
    public void quizIsScoredStoredAndCertifiedWithRegistration() {
        String uid = signIn("name", "Asha Verma");
        // Questions come in created_on order, not id order: z1 is question 1 and a2 is question 2.
        // b3 is dropped by its CBSE board, which gives the 1/2 count. In the opposite order the
        // same ticks would score 0 instead of 2.
        mcq("z1", 1L, "QUIZ", map("option2", true));
        mcq("a2", 2L, "QUIZ", map("option1", true, "option3", true));
        mcq("b3", 3L, "CBSE", map("option1", true));
        PlayQuizActivity play = startQuiz(uid);
        assertEquals("Question No. - 1/2", text(play, R.id.count));
        tap(play, R.id.option3_box);
        tap(play, R.id.submit);
        assertEquals("Please complete all Questions", ShadowToast.getTextOfLatestToast());
        tap(play, R.id.next);
        tap(play, R.id.option1_box);
        tap(play, R.id.option3_box);
        tap(play, R.id.prev);
        tap(play, R.id.next);
        // both ticks of the second question come back on review
        assertTrue(((Checkable) play.findViewById(R.id.option1_box)).isChecked() && ((Checkable) play.findViewById(R.id.option3_box)).isChecked());
        tap(play, R.id.submit);
        // Submit asks for confirmation first. idle lets the database writes started by the
        // positive button finish before they are read back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Map<?, ?> result = (Map<?, ?>) rtdbValue("quiz_results/olympiad/q1/" + uid);
        // The single tick of option3 on z1 is wrong, and options 1 and 3 on a2 are right. That
        // gives attempted 2, correct 1, wrong 1 and score 2. The student, school and class are
        // copied from the registration.
        assertEquals("2 1 1 2 Asha Verma GIC Aliganj Class 8", result.get("score") + " " + result.get("correct") + " "
                + result.get("wrong") + " " + result.get("attempted") + " " + result.get("studentName") + " "
                + result.get("schoolName") + " " + result.get("class"));
        assertEquals(true, rtdbValue("quiz_registrations/olympiad/q1/" + uid + "/attempted"));
        MCQResultActivity scores = launch(MCQResultActivity.class, nextStarted());
        // The score is shown out of two marks per question, so 2 of 2 × 2 = 4.
        assertEquals("2 1 2.00/4", text(scores, R.id.total_mcq) + " " + text(scores, R.id.correct_answer) + " " + text(scores, R.id.score));

        tap(scores, R.id.download);
        CertificateActivity certificate = launch(CertificateActivity.class, nextStarted());
        String message = text(certificate, R.id.message);
        // The class is written as its bare number and the district behind a Hindi label, so each
        // is matched with its label.
        for (String detail : new String[]{"Asha Verma", "कक्षा- 8 ", "GIC Aliganj", "जनपद- Lucknow"})
            assertTrue(message, message.contains(detail));
        tap(certificate, R.id.share);
        // The dialog that holds the name is the one shown just before the latest, so it is taken
        // second from the end.
        Dialog shown = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("Asha Verma", ((TextView) shown.findViewById(R.id.name)).getText().toString());
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://links.example/"));
    }

    /** When the hour is up the quiz is submitted; it cannot go on without a limit, nor crash with no questions. */
    @Test
    public void timeUpSubmitsTheQuiz() {
        String uid = signIn("name", "Asha Verma");
        mcq("z1", 1L, "QUIZ", map("option2", true));
        PlayQuizActivity play = startQuiz(uid);
        tap(play, R.id.option2_box);
        // Advancing the looper an hour lets the countdown run out while option2, the right answer,
        // is ticked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        AlertDialog submit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, submit.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(submit).isCancelable());
        submit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2L, ((Map<?, ?>) rtdbValue("quiz_results/olympiad/q1/" + uid)).get("score"));
    }

    @Test
    public void timeUpWithoutQuestions() {
        PlayQuizActivity play = startQuiz(signIn("name", "Asha Verma"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        // With no questions, the question layout stays hidden after the timer runs out, and the
        // test passes only if nothing throws.
        assertEquals(View.GONE, play.findViewById(R.id.question_layout).getVisibility());
    }
}
