/*
 * Exercises MainActivity for a signed-in, onboarded user. The bottom buttons switch the ViewPager2
 * page and heading, back returns to home, and the quiz button starts CompetitionActivity. The
 * search dialog queries the test search server and opens whichever course or video is tapped. Each
 * check reads the heading and the current page's fragment class together.
 */
package com.dralero.android.Activity;

import static com.dralero.android.Fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dralero.android.AppTest;
import com.dralero.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

    private MainActivity main() {
        // is_onboarded set to true, together with board, class and mobile, lets MainActivity open
        // directly on its tabs.
        signIn("board", "NCERT", "class_name", "Class 10", "mobile", "9876543210", "is_onboarded", true);
        return launch(MainActivity.class);
    }

    private static String shown(MainActivity main) {
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, which here
        // is the page position, so the tag finds the fragment on screen; the result reads like
        // "Home HomeFragment".
        String fragment = main.getSupportFragmentManager()
                .findFragmentByTag("f" + ((ViewPager2) main.findViewById(R.id.viewpager)).getCurrentItem()).getClass().getSimpleName();
        return ((TextView) main.findViewById(R.id.heading)).getText() + " " + fragment;
    }

    /** Opens on home, each button shows its tab, back returns home, the quiz button opens competitions. */
    @Test
    public void buttonsShowTheirTabs() {
        MainActivity main = main();
        assertEquals("Home HomeFragment", shown(main));
        // buttons[i] must show tabs[i], so the two arrays are kept in the same order.
        int[] buttons = {R.id.btn_explore, R.id.btn_class, R.id.btn_live, R.id.btn_student, R.id.btn_account};
        String[] tabs = {"Explore ExploreFragment", "My Classes ClassFragment", "Live Classes LiveFragment",
                "Students StudentFragment", "Account AccountFragment"};
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            assertEquals(tabs[i], shown(main));
        }
        // Back from the account tab goes to home rather than closing the activity.
        main.onBackPressed();
        idle();
        assertEquals("Home HomeFragment", shown(main));
        tap(main, R.id.quiz);
        assertEquals(CompetitionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Search lists matching courses and videos from the search server; a tap opens one; no word is refused. */
    @Test
    public void searchListsAndOpensResults() throws Exception {
        startSearchServer();
        MainActivity main = main();
        tap(main, R.id.search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = dialog.findViewById(R.id.search_text);
        // Searching with an empty box sets an error on the field and runs no search.
        dialog.findViewById(R.id.search_go).performClick();
        assertEquals("Enter a word to search", text.getError().toString());

        text.setText("light");
        dialog.findViewById(R.id.search_go).performClick();
        RecyclerView courses = dialog.findViewById(R.id.course_results);
        RecyclerView videos = dialog.findViewById(R.id.video_results);
        // Results arrive from the server asynchronously, so both lists are waited for before their
        // titles are read.
        waitUntil(() -> courses.getChildCount() > 0 && videos.getChildCount() > 0);
        assertEquals("[Physics for Class 10]", texts(courses, R.id.title).toString());
        assertEquals("[Reflection of Light, Refraction and Lenses]", texts(videos, R.id.title).toString());

        // Course rows start CourseActivity with the course id; video rows start VideoPlayActivity
        // with the video id.
        courses.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent opened = nextStarted();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("course_id"));
        videos.getChildAt(0).findViewById(R.id.layout).performClick();
        opened = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("video_id"));
    }
}
