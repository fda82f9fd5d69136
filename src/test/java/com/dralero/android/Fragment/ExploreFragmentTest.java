/*
 * Tests the explore tab (fragment "f1"): three courses and three videos, ordered by views, rating
 * and likes, the switch between courses and videos, and taps that open an item. lists joins the
 * titles of the viewed, rated and trending lists into one string.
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
import com.dralero.android.Activity.VideoPlayActivity;
import com.dralero.android.AppTest;
import com.dralero.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w720dp-h640dp-xhdpi")
public class ExploreFragmentTest extends AppTest {

    private static String lists(View explore) {
        return texts(explore.findViewById(R.id.viewed_list), R.id.title) + " " + texts(explore.findViewById(R.id.rated_list), R.id.title)
                + " " + texts(explore.findViewById(R.id.trending_list), R.id.title);
    }

    /** Most viewed, rated and liked courses, then videos (rating ties by rating_count); taps open them. */
    @Test
    public void exploreOrdersByViewsRatingLikes() {
        signIn("board", "NCERT", "class_name", "Class 10", "mobile", "9876543210", "is_onboarded", true);
        String[] names = {"A", "B", "C"};
        // Views, rating and likes for A, B, C. For courses, views 30, 10, 20 give A, C, B; ratings
        // 1, 3, 2 give B, C, A; likes 20, 30, 10 give B, A, C.
        double[][] viewsRatingLikes = {{30, 1, 20}, {10, 3, 30}, {20, 2, 10}};
        for (int i = 0; i < 3; i++) {
            double[] v = viewsRatingLikes[i];
            firestore().collection("courses").document("" + (i + 1)).set(map("id", (long) i + 1, "title", names[i],
                    "views", v[0], "rating", v[1], "likes", v[2]));
            // Video ratings are capped at 2, giving vA 1, vB 2, vC 2. The tie between vB and vC is
            // broken by rating_count (the views, 10 and 20), so the rated order is vC, vB, vA.
            firestore().collection("videos").document("" + (i + 101)).set(map("id", (long) i + 101, "title", "v" + names[i],
                    "views", v[0], "rating", Math.min(v[1], 2.0), "rating_count", v[0], "likes", v[2]));
        }
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.btn_explore);
        View explore = page(main, 1);
        // The viewed, rated and trending orders worked out from the seeded values.
        assertEquals("[A, C, B] [B, C, A] [B, A, C]", lists(explore));
        ((RecyclerView) explore.findViewById(R.id.viewed_list)).getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(CourseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("course_id"));

        // Back to courses before the videos come; the late videos are kept for later, not shown.
        explore.findViewById(R.id.btn_videos).performClick();
        explore.findViewById(R.id.btn_courses).performClick();
        idle();
        // The late video answer has not replaced the course lists.
        assertEquals("[A, C, B] [B, C, A] [B, A, C]", lists(explore));
        explore.findViewById(R.id.btn_videos).performClick();
        idle();
        // Videos: viewed by views gives vA, vC, vB; trending by likes gives vB, vA, vC.
        assertEquals("[vA, vC, vB] [vC, vB, vA] [vB, vA, vC]", lists(explore));
        ((RecyclerView) explore.findViewById(R.id.trending_list)).getChildAt(0).performClick();
        opened = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        // The first trending video is vB, id 102.
        assertEquals("102", opened.getStringExtra("video_id"));
    }
}
