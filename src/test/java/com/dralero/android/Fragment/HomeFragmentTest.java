/*
 * Tests the home tab (fragment "f0"): board, class and language chips come from the RTDB indexes,
 * a row per subject comes from subjects/<board>_<class>_<language>, and each row lists its
 * Firestore courses by likes. It also provides page and texts, which the other fragment tests use.
 * One test calls DataAccess.getSubjectByKey directly.
 */
package com.dralero.android.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dralero.android.Activity.CourseActivity;
import com.dralero.android.Activity.MainActivity;
import com.dralero.android.AppTest;
import com.dralero.android.Database.DataAccess;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HomeFragmentTest extends AppTest {

    /**
     * Finds a tab by the fragment tag "f" plus its index; these tests use 0 home, 1 explore, 2
     * class, 3 live and 5 account.
     */
    public static View page(MainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag("f" + tab).getView();
    }

    /**
     * Collects the text of each direct child, read from its view with the given id, or from the
     * child itself when id is 0 (chips). A checked Checkable child gets a "*", so "[CBSE, NCERT*]"
     * means NCERT is checked.
     */
    public static List<String> texts(ViewGroup group, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            TextView t = id == 0 ? (TextView) v : v.findViewById(id);
            out.add(t.getText() + (v instanceof Checkable && ((Checkable) v).isChecked() ? "*" : ""));
        }
        return out;
    }

    /**
     * Every seeded course is NCERT and English, titled "C" plus its id, with likes stored as a
     * double.
     */
    private static void course(int id, String cls, String subject, double likes) {
        firestore().collection("courses").document("" + id).set(map("id", (long) id, "title", "C" + id,
                "board", "NCERT", "class_name", cls, "language", "English", "subject", subject, "likes", likes));
    }

    private static List<String> rows(View home) {
        // Idles first, so rows fetched after a chip tap are in place before they are read.
        idle();
        return texts(home.findViewById(R.id.main_layout), R.id.title);
    }

    private static RecyclerView row(View home, int i) {
        // The inner course list of subject row i.
        return ((ViewGroup) home.findViewById(R.id.main_layout)).getChildAt(i).findViewById(R.id.list);
    }

    /** Chips from the boards and the board's classes, a row per subject, courses by likes; tap opens. */
    @Test
    public void homeListsCoursesByChipsAndSubject() {
        signIn("board", "NCERT", "class_name", "Class 10", "mobile", "9876543210", "is_onboarded", true);
        rtdb().child("school_boards").setValue(map("CBSE", 1, "NCERT", 1));
        rtdb().child("board_class").child("NCERT").setValue(map("Class 9", 1, "Class 10", 1, "Class 12", 1));
        rtdb().child("subjects").child("NCERT_Class 10_English").setValue(map("Biology", 1, "Maths", 1, "Physics", 1));
        rtdb().child("subjects").child("NCERT_Class 9_English").setValue(map("Chemistry", 1, "Maths", 1));
        rtdb().child("subjects").child("NCERT_Class 10_Hindi").setValue(map("Hindi", 1, "Sanskrit", 1));
        rtdb().child("board_class").child("CBSE").setValue(map("Class 10", 1));
        rtdb().child("subjects").child("CBSE_Class 10_English").setValue(map("Civics", 1, "History", 1));
        course(1, "Class 10", "Physics", 5);
        course(2, "Class 10", "Physics", 9);
        course(3, "Class 9", "Physics", 7);
        course(4, "Class 9", "Chemistry", 1);
        MainActivity main = launch(MainActivity.class);
        View home = page(main, 0);

        // Boards are shown alphabetically, with the user's NCERT checked.
        assertEquals("[CBSE, NCERT*]", texts(home.findViewById(R.id.board_group), 0).toString());
        ViewGroup classes = home.findViewById(R.id.class_group);
        // Classes run from the highest number down (12, 10, 9), which is not string order, with
        // the user's Class 10 checked.
        assertEquals("[Class 12, Class 10*, Class 9]", texts(classes, 0).toString());
        // NCERT_Class 10_English has Biology, Maths and Physics; Maths and Physics are put first,
        // then the rest.
        assertEquals("[Maths, Physics, Biology]", rows(home).toString());
        // Row 1 is Physics: C2 (9 likes) comes before C1 (5); C3 is Class 9 and is left out.
        assertEquals("[C2, C1]", texts(row(home, 1), R.id.title).toString());
        row(home, 1).getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("course_id"));

        // The third chip is Class 9, so NCERT_Class 9_English gives Maths, then Chemistry. Physics
        // is not in that index, so C3 has no row, and the Chemistry row holds C4.
        classes.getChildAt(2).performClick();
        assertEquals("[Maths, Chemistry]", rows(home).toString());
        assertEquals("[C4]", texts(row(home, 1), R.id.title).toString());

        // Class 12 has no subjects entry, so no rows are built and the empty note shows.
        classes.getChildAt(0).performClick();
        assertEquals("[]", rows(home).toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_course_layout).getVisibility());

        // Hindi stays chosen, with its rows, after a round of all the tabs
        classes.getChildAt(1).performClick();
        idle();
        ViewGroup languages = home.findViewById(R.id.language_group);
        languages.getChildAt(1).performClick();
        // Every other tab is visited before back returns to home, whose chosen language and rows
        // must survive.
        for (int button : new int[]{R.id.btn_explore, R.id.btn_class, R.id.btn_live, R.id.btn_student, R.id.btn_account})
            tap(main, button);
        main.onBackPressed();
        idle();
        home = page(main, 0);
        assertEquals("[English, Hindi*, Gujarati]", texts(home.findViewById(R.id.language_group), 0).toString());
        assertEquals("[Hindi, Sanskrit]", rows(home).toString());

        // another board checks English and fetches twice; each row shows once
        ((ViewGroup) home.findViewById(R.id.board_group)).getChildAt(0).performClick();
        // CBSE offers only Class 10, and English is checked again; its Civics and History rows
        // must each appear once, even though two fetches answer.
        assertEquals("[Civics, History]", rows(home).toString());
    }

    /** Maths, Physics, Chemistry lead in that order as far as the list reaches, without a crash. */
    @Test
    public void subjectsOrderMathsPhysicsChemistryFirst() {
        // Key "a" holds only Physics, so the ordering must cope when Maths or Chemistry is
        // missing.
        rtdb().child("subjects").child("a").setValue(map("Physics", 1));
        rtdb().child("subjects").child("b").setValue(map("Biology", 1, "Chemistry", 1, "English", 1, "Maths", 1, "Physics", 1));
        List<List<String>> got = new ArrayList<>();
        DataAccess.getInstance(app).getSubjectByKey("a", got::add);
        DataAccess.getInstance(app).getSubjectByKey("b", got::add);
        idle();
        // The callbacks arrive in the order of the calls; "b" puts Maths, Physics, Chemistry
        // first, then the rest.
        assertEquals("[[Physics], [Maths, Physics, Chemistry, Biology, English]]", got.toString());
    }

    /** A user without a board: the NCERT check rebuilds classes once; a pull with no subjects stops spinning. */
    @Test
    public void noBoardGetsClassesOnceAndEmptyPullStops() {
        // The profile has no board.
        signIn("class_name", "Class 10", "mobile", "9876543210", "is_onboarded", true);
        rtdb().child("school_boards").setValue(map("CBSE", 1, "NCERT", 1));
        rtdb().child("board_class").child("NCERT").setValue(map("Class 10", 1, "Class 12", 1));
        View home = page(launch(MainActivity.class), 0);
        // The NCERT classes are shown with the saved Class 10 checked.
        assertEquals("[Class 12, Class 10*]", texts(home.findViewById(R.id.class_group), 0).toString());

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        // No subjects are seeded, so the refresh finds nothing, and the spinner must still stop.
        pull(swipe);
        assertFalse(swipe.isRefreshing());
    }
}
