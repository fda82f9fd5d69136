/*
 * Robolectric tests of the students tab for a signed-in teacher. Each test goes through
 * openStudentsAndSubmit, which signs in, builds MainActivity, taps the tab button, types a school
 * code and clicks the submit view; the following idle() then drains the main looper so the
 * database reply reaches the screen. The first test seeds the realtime database with a school
 * carrying the code and two users. It then checks the title count, the listed names and that a
 * pull to refresh keeps that result. The second seeds nothing and expects a toast and an empty
 * adapter, and the third destroys the activity through the stored controller before idling.
 */
package com.dralero.android.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.Activity.MainActivity;
import com.dralero.android.AppTest;
import com.dralero.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher enters a school code and sees the students of that school. */
public class StudentFragmentTest extends AppTest {

    /**
     * Kept in a field so a test can drive the lifecycle of the activity that openStudentsAndSubmit
     * built.
     */
    private ActivityController<MainActivity> main;

    /** Opens the tab and submits the code; the answer comes at the next idle(). */
    private View openStudentsAndSubmit(String code) {
        signIn("name", "Mr Rao", "user_type", "teacher", "school_name", "Sunrise School");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tap(main.get(), R.id.btn_student);
        // The tab's view is read right after the tap, so the fragment registered under the tag
        // "f4" must already be added by then.
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("f4").getView();
        ((TextView) tab.findViewById(R.id.school_code)).setText(code);
        tab.findViewById(R.id.students_details).performClick();
        return tab;
    }

    @Test
    public void schoolCodeListsItsStudentsWithCount() {
        await(rtdb().child("district_schools").child("7").setValue(
                map("district", "Surat", "school", "Sunrise School", "school_code", "SUR7")));
        await(rtdb().child("users").child("s1").setValue(map("name", "Asha", "school_name", "Sunrise School")));
        await(rtdb().child("users").child("s2").setValue(map("name", "Ravi", "school_name", "Other School")));
        View tab = openStudentsAndSubmit("SUR7");
        idle();
        TextView title = tab.findViewById(R.id.school_name);
        // Two students: Asha from the seeded users and the signed-in teacher Mr Rao, whose
        // school_name also matches. Ravi belongs to Other School and is left out, which the names
        // check below confirms.
        assertEquals("Sunrise School( Students - 2)", title.getText().toString());
        RecyclerView list = tab.findViewById(R.id.rec_view);
        // A set, so the check does not depend on the order in which the list lays out its rows.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Mr Rao", "Asha")), names);

        // A swipe reloads the code just entered.
        pull(tab.findViewById(R.id.swipe_layout));
        assertEquals("Sunrise School( Students - 2)", title.getText().toString());
    }

    @Test
    public void unknownCodeFindsNoStudents() {
        View tab = openStudentsAndSubmit("NOPE");
        idle();
        assertEquals("No students found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.rec_view)).getAdapter().getItemCount());
    }

    /** The screen closed while the students load takes its progress dialog along; the late answer is dropped. */
    @Test
    public void closingTheScreenWhileStudentsLoad() {
        openStudentsAndSubmit("NOPE");
        // Taken before the destroy, while the request started by the submit is still pending, so
        // this is the dialog shown for that request.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Torn down before idle(), so the database reply arrives only after the activity is gone.
        main.pause().stop().destroy();
        idle();
        assertFalse(loading.isShowing());
    }
}
