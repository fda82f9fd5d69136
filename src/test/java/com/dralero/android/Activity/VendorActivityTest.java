/*
 * Seeds a vendor and its courses in Firestore, then checks the vendor page's header and course
 * grid before narrowing the grid with filter chips. Courses 1 to 3 belong to v1 and course 4
 * belongs to v2, so the counts and view totals must leave course 4 out.
 */
package com.dralero.android.Activity;

import static com.dralero.android.Activity.CourseActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.AppTest;
import com.dralero.android.R;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.Timestamp;

import java.util.Date;

import org.junit.Test;

/** The vendor page shows the vendor, its course count and a grid narrowed by the filter. */
public class VendorActivityTest extends AppTest {

    private void course(String id, String vendor, String board, double views) {
        // The string id is also stored as a Long id field, and views is stored as a double.
        firestore().collection("courses").document(id).set(map("id", Long.valueOf(id), "title", "Course " + id,
                "vendor_id", vendor, "vendor_name", "Acme Tutors", "board", board, "class_name", "Class 10",
                "language", "English", "subject", "Maths", "views", views, "created_on", Timestamp.now()));
    }

    private static void tapChip(ChipGroup group, String label) {
        // Clicks every chip whose text equals the label; a label with no matching chip clicks
        // nothing.
        for (int i = 0; i < group.getChildCount(); i++)
            if (label.equals(((TextView) group.getChildAt(i)).getText().toString())) group.getChildAt(i).performClick();
    }

    @Test
    public void vendorPageCountsAndFiltersItsCourses() {
        signIn("name", "Asha");
        firestore().collection("vendors").document("v1").set(map("name", "Acme Tutors",
                "created_on", new Timestamp(new Date(120, 0, 15))));
        course("1", "v1", "CBSE", 100);
        course("2", "v1", "ICSE", 20.5);
        course("3", "v1", "CBSE", 5);
        course("4", "v2", "ICSE", 900);

        VendorActivity vendor = launch(VendorActivity.class, new Intent(app, VendorActivity.class).putExtra("vendor_id", "v1"));
        assertEquals("Acme Tutors", text(vendor, R.id.title));
        assertEquals("15 Jan 2020", text(vendor, R.id.created_on));
        assertEquals("Courses ( 3 )", text(vendor, R.id.count));
        // The views of v1's courses add up to 100 + 20.5 + 5 = 125.5, shown without the fraction
        // as 125. Course 4's 900 views are not counted.
        assertEquals("125 Views", text(vendor, R.id.views));
        assertEquals(3, ((RecyclerView) vendor.findViewById(R.id.courses)).getChildCount());

        tap(vendor, R.id.ll_filter);
        assertEquals(View.VISIBLE, vendor.findViewById(R.id.filter_layout).getVisibility());
        tapChip(vendor.findViewById(R.id.board_group), "ICSE");
        tap(vendor, R.id.apply_filter);
        // Applying hides the panel. Course 2 is the only ICSE course of v1, so one course remains.
        assertEquals(View.GONE, vendor.findViewById(R.id.filter_layout).getVisibility());
        assertEquals("Courses ( 1 )", text(vendor, R.id.count));
        RecyclerView grid = vendor.findViewById(R.id.courses);
        assertEquals("Course 2", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.layout).performClick();
        // The course id is passed on as a string extra.
        assertEquals("2", nextStarted().getStringExtra("course_id"));

        tap(vendor, R.id.ll_filter);
        tapChip(vendor.findViewById(R.id.class_group), "Class 6");
        tap(vendor, R.id.apply_filter);
        // Every seeded course is Class 10, so choosing Class 6 leaves none.
        assertEquals("Courses ( 0 )", text(vendor, R.id.count));
    }
}
