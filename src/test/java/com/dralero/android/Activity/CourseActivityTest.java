/*
 * Drives CourseActivity in Robolectric against seeded Firestore and Realtime Database data. One
 * test checks the header fields, subscribing, the section tabs with their chapter rows,
 * pull-to-refresh, and the chapter and vendor links; the other opens an unknown course id. The
 * static helpers read views back as strings, so each assertion compares the whole rendered text.
 * The main test's steps run in order on one activity, because later checks depend on the
 * subscription and tab state left by earlier ones.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dralero.android.AppTest;
import com.dralero.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A course row opens the course page: details, subscribe, chapters by section, chapter and vendor. */
public class CourseActivityTest extends AppTest {

    /**
     * Shared with MCQActivityTest through a static import; the found view is cast to TextView, so
     * the id must name a TextView in the activity's layout.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins each laid-out row as "name (count)" separated by spaces and trims the trailing space,
     * so two rows read "Chapter 1 (4 videos) Chapter 2 (0 videos)"; only children the RecyclerView
     * currently holds are read.
     */
    private static String rows(CourseActivity course) {
        RecyclerView list = course.findViewById(R.id.video_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).append(" (")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.count)).getText()).append(") ");
        return s.toString().trim();
    }

    /**
     * Clicks every tab whose text equals the section, then idles so the list is rebuilt before the
     * caller reads it; a section with no tab clicks nothing and leaves the current list in place.
     */
    private static void selectTab(TabLayout tabs, String section) {
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (section.equals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        idle();
    }

    /** Pulls the course page to refresh, as a swipe does (spinner on, then the listener). */
    private static SwipeRefreshLayout refresh(CourseActivity course) {
        SwipeRefreshLayout swipe = course.findViewById(R.id.swipe_layout);
        pull(swipe);
        return swipe;
    }

    @Test
    public void coursePageShowsSubscribesAndListsChaptersBySection() {
        String uid = signIn("name", "Asha");
        // created_on is 75 hours back, which the header shows as "3 days ago" (75 / 24 = 3.125,
        // whole days only); views and likes are stored as doubles and shown without decimals.
        firestore().collection("courses").document("1").set(map("id", 1L, "title", "Algebra Basics",
                "description", "Numbers and letters", "board", "CBSE", "class_name", "Class 10", "language", "English",
                "subject", "Maths", "vendor_id", "v1", "vendor_name", "Acme Tutors", "views", 120.0, "likes", 7.0,
                "rating", 4.0, "created_on", new Timestamp(new Date(System.currentTimeMillis() - 75 * 3600000L))));
        // Chapters map to section names, and "Chapter 10" sorts between 1 and 2 as text; the
        // Algebra rows later come out 1, 2, 10, so the page orders by chapter number rather than
        // by string.
        await(rtdb().child("chapters/CBSE_Class 10_Maths").setValue(map("Chapter 1", "Algebra",
                "Chapter 10", "Algebra", "Chapter 2", "Algebra", "Chapter 3", "Geometry")));
        // Only Chapters 1 and 3 have counts, so Chapters 2 and 10 must show as 0 videos.
        await(rtdb().child("chapter_count/1").setValue(map("Chapter 1", 4L, "Chapter 3", 2L)));
        Intent intent = new Intent(app, CourseActivity.class).putExtra("course_id", "1");

        CourseActivity course = launch(CourseActivity.class, intent);
        assertEquals("SUBSCRIBE COURSE", text(course, R.id.subscribe));
        assertEquals("Algebra Basics", text(course, R.id.title));
        assertEquals("#Maths", text(course, R.id.subject));
        assertEquals("CBSE - Class 10 - English", text(course, R.id.board_class_language));
        assertEquals("7 Likes - 3 days ago", text(course, R.id.vendor_views_likes_date));
        assertEquals("120 Views ", text(course, R.id.views));

        tap(course, R.id.subscribe);
        assertEquals("SUBSCRIBED", text(course, R.id.subscribe));
        assertFalse(course.findViewById(R.id.subscribe).isEnabled());
        assertEquals("1", rtdbValue("subscriptions/" + uid + "/1"));
        // A fresh launch with the same intent must read the stored subscription, not rely on the
        // button state set by the tap.
        assertEquals("SUBSCRIBED", text(launch(CourseActivity.class, intent), R.id.subscribe));

        TabLayout tabs = course.findViewById(R.id.tabs);
        selectTab(tabs, "Geometry");
        // Geometry holds only Chapter 3, hence one chapter with its seeded count of 2.
        assertEquals("1 Chapters", text(course, R.id.count));
        assertEquals("Chapter 3 (2 videos)", rows(course));
        selectTab(tabs, "Algebra");
        assertEquals("Chapter 1 (4 videos) Chapter 2 (0 videos) Chapter 10 (0 videos)", rows(course));

        // After a refresh there are still exactly two tabs, so reloading replaces the sections
        // instead of appending them again.
        refresh(course);
        assertEquals(2, tabs.getTabCount());
        selectTab(tabs, "Geometry");
        ((RecyclerView) course.findViewById(R.id.video_list)).getChildAt(0).performClick();
        Intent chapter = nextStarted();
        assertEquals(ChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("1", chapter.getStringExtra("course_id"));
        assertEquals("Chapter 3", chapter.getStringExtra("chapter"));
        // The vendor view carries the vendor name, and tapping it starts a screen with the
        // course's vendor_id.
        tap(course, R.id.vendor);
        assertEquals("Acme Tutors", text(course, R.id.vendor));
        assertEquals("v1", nextStarted().getStringExtra("vendor_id"));
    }

    @Test
    public void unknownCourseKeepsThePageOpenAndRefreshWaitsForACourse() {
        signIn("name", "Asha");
        CourseActivity course = launch(CourseActivity.class, new Intent(app, CourseActivity.class).putExtra("course_id", "404"));
        // An unknown id neither closes the page nor shows a dialog, and a pull finds no course to
        // reload, so the spinner is already off again.
        assertFalse(course.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        assertFalse(refresh(course).isRefreshing());
    }
}
