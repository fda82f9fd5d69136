/*
 * Robolectric test that seeds two competitions in the realtime database, opens them from the main
 * screen's quiz button, and checks the row shown and the intent its button starts.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.AppTest;
import com.dralero.android.R;

import org.junit.Test;

/** The quiz button opens the competitions; "Go to Quiz" opens that competition's quizzes. */
public class CompetitionActivityTest extends AppTest {

    @Test
    public void quizButtonListsCompetitionsAndOpensQuizzes() {
        // Keys c1 and c2 set the order of the two competitions, so Science Cup is expected at
        // index 1.
        await(rtdb().child("competition").child("c1").setValue(map("name", "maths2024", "displayName", "Maths Olympiad")));
        await(rtdb().child("competition").child("c2").setValue(map("name", "sci2024", "displayName", "Science Cup")));
        signIn("name", "Asha", "board", "CBSE", "class_name", "Class 10");
        tap(launch(MainActivity.class), R.id.quiz);
        Intent opened = nextStarted();
        assertEquals(CompetitionActivity.class.getName(), opened.getComponent().getClassName());

        CompetitionActivity competitions = launch(CompetitionActivity.class, opened);
        RecyclerView list = competitions.findViewById(R.id.competitionRecycler);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Science Cup", ((TextView) row.findViewById(R.id.tvQuizName)).getText().toString());
        TextView go = row.findViewById(R.id.btnStart);
        assertEquals("Go to Quiz", go.getText().toString());
        go.performClick();
        Intent quiz = nextStarted();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The extra carries the stored name, not displayName, because the quizzes sit under
        // Quiz/{name}.
        assertEquals("sci2024", quiz.getStringExtra("competitionName"));
    }
}
