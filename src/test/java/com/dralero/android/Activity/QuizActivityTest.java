/*
 * Seeds quizzes and registrations in the realtime database and reads the rows of the quiz list.
 * The static helpers are reused by the play and registration tests. quiz stores a start time
 * relative to now. Each row's state therefore comes from that offset and from whether register
 * wrote a record for the user under the same competition and quiz. tapRow clears toasts first, so
 * it returns null when a tap shows none.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.AppTest;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quizzes of a competition, each with the state the user's registration and the clock give it. */
public class QuizActivityTest extends AppTest {

    static Date inMinutes(int minutes) {
        // Negative minutes give a time in the past; the L keeps the multiplication in long.
        return new Date(System.currentTimeMillis() + minutes * 60000L);
    }

    static void quiz(String competition, String name, int startInMinutes, Object... more) {
        // The display name is the upper-cased quiz name, so q4 shows as Q4. startTime is stored as
        // a 14-digit yyyyMMddHHmmss string.
        Map<String, Object> q = map("quizName", name, "quizDisplayName", name.toUpperCase(), "competitionName", competition,
                "startTime", new SimpleDateFormat("yyyyMMddHHmmss").format(inMinutes(startInMinutes)),
                "language", "Hindi", "className", "Class 8", "subject", "Maths");
        // The pairs in more are applied after the defaults, so they can add flags such as
        // registrationClosed or replace a default.
        q.putAll(map(more));
        await(rtdb().child("Quiz").child(competition).child(name).setValue(q));
    }

    static void register(String uid, String competition, String quiz, Object... fields) {
        await(rtdb().child("quiz_registrations").child(competition).child(quiz).child(uid).setValue(map(fields)));
    }

    static QuizActivity openQuizzes(String competition) {
        return launch(QuizActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("competitionName", competition));
    }

    static TextView row(QuizActivity activity, int i, int id) {
        // getChildAt counts only laid-out children, so only rows on screen can be read.
        return ((RecyclerView) activity.findViewById(R.id.quizRecycler)).getChildAt(i).findViewById(id);
    }

    static String tapRow(QuizActivity activity, int i) {
        ShadowToast.reset();
        row(activity, i, R.id.btnStart).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void quizStatesFollowRegistrationAndStartTime() {
        String uid = signIn("name", "Asha");
        // q1 is unregistered and a day ahead, q2 is registered and a day ahead, q3 is registered
        // and 30 minutes in, and q4 is registered and 61 minutes in. s1 belongs to another
        // competition and must not be listed, which leaves four rows.
        quiz("olympiad", "q1", 24 * 60);
        quiz("olympiad", "q2", 24 * 60);
        quiz("olympiad", "q3", -30);
        quiz("olympiad", "q4", -61);
        quiz("spelling", "s1", -30);
        for (String q : new String[]{"q2", "q3", "q4"}) register(uid, "olympiad", q, "studentName", "Asha");
        QuizActivity activity = openQuizzes("olympiad");
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.quizRecycler)).getAdapter().getItemCount());
        assertEquals("Q4", row(activity, 3, R.id.tvQuizName).getText().toString());
        assertEquals(Helper.formateDate(inMinutes(-61)), row(activity, 3, R.id.tvStartTime).getText().toString());
        String[] states = {"Register", "Registered", "Start", "ENDED"};
        for (int i = 0; i < 4; i++) assertEquals(states[i], row(activity, i, R.id.btnStart).getText().toString());
        // Tapping Registered before the start, or ENDED after the window, only raises a toast.
        assertEquals("Quiz has not Started yet", tapRow(activity, 1));
        assertEquals("Quiz has ended", tapRow(activity, 3));
    }

    @Test
    public void closedRegistrationAndDisqualifiedUserAreTurnedAway() {
        String uid = signIn("name", "Asha");
        // Closed registration turns away an unregistered user on a future quiz. A disqualified
        // flag turns away a registered user on a started quiz. Neither case opens a screen or a
        // dialog.
        quiz("olympiad", "q1", 24 * 60, "registrationClosed", true);
        quiz("olympiad", "q2", -10);
        register(uid, "olympiad", "q2", "studentName", "Asha", "disqualified", true);
        QuizActivity activity = openQuizzes("olympiad");
        assertEquals("Registration for this quiz are closed", tapRow(activity, 0));
        assertEquals("You are disqualified", tapRow(activity, 1));
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
