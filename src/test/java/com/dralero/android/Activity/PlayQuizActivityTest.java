package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.TextView;

import com.dralero.android.AppTest;
import com.dralero.android.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: Start -> rules -> the quiz's questions, submit -> quiz_results, result, certificate with the registration, share. */
public class PlayQuizActivityTest extends AppTest {

    private static void mcq(String id, long createdOn, String board, Map<String, Object> answer) {
        await(firestore().collection("mcq").document(id).set(map("board", board, "className", "Class 8", "subject", "Maths",
                "chapter", "olympiad", "language", "Hindi", "created_on", createdOn, "timer", "60", "answer", answer)));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void quizIsScoredStoredAndCertifiedWithRegistration() {
        String uid = signIn("name", "Asha Verma");
        QuizActivityTest.quiz("olympiad", "q1", -10);
        QuizActivityTest.register(uid, "olympiad", "q1", "studentName", "Asha Verma", "fatherName", "Ram Verma",
                "schoolName", "GIC Aliganj", "blockName", "Sadar", "district", "Lucknow", "phone", "9876543210", "className", "Class 8");
        mcq("z1", 1L, "QUIZ", map("option2", true));
        mcq("a2", 2L, "QUIZ", map("option1", true, "option3", true));
        mcq("b3", 3L, "CBSE", map("option1", true));
        QuizActivityTest.tapRow(QuizActivityTest.openQuizzes("olympiad"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.start).performClick();
        PlayQuizActivity play = launch(PlayQuizActivity.class, nextStarted());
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Map<?, ?> result = (Map<?, ?>) rtdbValue("quiz_results/olympiad/q1/" + uid);
        assertEquals("2 1 1 2 Asha Verma GIC Aliganj Class 8", result.get("score") + " " + result.get("correct") + " "
                + result.get("wrong") + " " + result.get("attempted") + " " + result.get("studentName") + " "
                + result.get("schoolName") + " " + result.get("class"));
        assertEquals(true, rtdbValue("quiz_registrations/olympiad/q1/" + uid + "/attempted"));
        MCQResultActivity scores = launch(MCQResultActivity.class, nextStarted());
        assertEquals("2 1 2.00/4", text(scores, R.id.total_mcq) + " " + text(scores, R.id.correct_answer) + " " + text(scores, R.id.score));

        tap(scores, R.id.download);
        CertificateActivity certificate = launch(CertificateActivity.class, nextStarted());
        String message = text(certificate, R.id.message);
        for (String detail : new String[]{"Asha Verma", "कक्षा- 8 ", "GIC Aliganj", "जनपद- Lucknow"})
            assertTrue(message, message.contains(detail));
        tap(certificate, R.id.share);
        Dialog shown = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("Asha Verma", ((TextView) shown.findViewById(R.id.name)).getText().toString());
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://links.example/"));
    }
}
