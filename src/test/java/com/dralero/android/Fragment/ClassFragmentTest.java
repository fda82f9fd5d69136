/*
 * Tests the class tab (fragment "f2"). classTab signs in an NCERT Class 10 user, stores that
 * user's subscriptions, seeds five courses with board, class and views, launches MainActivity and
 * opens the tab. The expected subscribed and recommended lists follow from the views seeded here.
 */
package com.dralero.android.Fragment;

import static com.dralero.android.Fragment.HomeFragmentTest.page;
import static com.dralero.android.Fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.Activity.CourseActivity;
import com.dralero.android.Activity.MainActivity;
import com.dralero.android.AppTest;
import com.dralero.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Every test in this class runs at 720dp width instead of the base 360dp.
 */
@Config(qualifiers = "w720dp-h640dp-xhdpi")
public class ClassFragmentTest extends AppTest {

    private View classTab(Object... subscriptions) {
        String uid = signIn("board", "NCERT", "class_name", "Class 10", "mobile", "9876543210", "is_onboarded", true);
        // The subscription map comes from alternating pairs: ("2","2","3","3") becomes {2: 2, 3:
        // 3}.
        rtdb().child("subscriptions").child(uid).setValue(map(subscriptions));
        // Each row is board, class and views; row i becomes course i+1, titled C(i+1): C1 NCERT 10
        // with 40, C2 NCERT 10 with 10, C3 CBSE 10 with 90, C4 NCERT 9 with 80, C5 NCERT 10 with
        // 20.
        String[][] courses = {{"NCERT", "Class 10", "40"}, {"NCERT", "Class 10", "10"}, {"CBSE", "Class 10", "90"},
                {"NCERT", "Class 9", "80"}, {"NCERT", "Class 10", "20"}};
        for (int i = 0; i < courses.length; i++) {
            firestore().collection("courses").document("" + (i + 1)).set(map("id", (long) i + 1, "title", "C" + (i + 1),
                    "board", courses[i][0], "class_name", courses[i][1], "views", Double.valueOf(courses[i][2])));
        }
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.btn_class);
        return page(main, 2);
    }

    /** Subscribed courses, and the user's board/class courses by views without them; a tap opens one. */
    @Test
    public void classTabListsSubscribedAndRecommended() {
        // Subscribed to C2 and C3. Recommended are the NCERT Class 10 courses left over, by views
        // from high to low: C1 (40), then C5 (20). C3 is CBSE and C4 is Class 9.
        View tab = classTab("2", "2", "3", "3");
        assertEquals("[C2, C3]", texts(tab.findViewById(R.id.subscription_list), R.id.title).toString());
        RecyclerView recommended = tab.findViewById(R.id.recommended_list);
        assertEquals("[C1, C5]", texts(recommended, R.id.title).toString());
        assertEquals(View.GONE, tab.findViewById(R.id.no_subscription_layout).getVisibility());
        // The second recommended child is C5, so course_id is "5".
        recommended.getChildAt(1).performClick();
        Intent opened = nextStarted();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("course_id"));
    }

    /** With no subscriptions the empty note shows and every matching course is recommended. */
    @Test
    public void noSubscriptionsShowsNote() {
        View tab = classTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_subscription_layout).getVisibility());
        // With no subscriptions, C2 joins the list: views 40, 20, 10 give C1, C5, C2.
        assertEquals("[C1, C5, C2]", texts(tab.findViewById(R.id.recommended_list), R.id.title).toString());
    }
}
