/*
 * Tests the live tab (fragment "f3"). liveTab signs in an NCERT Class 10 user, seeds live_classes
 * with start times a whole number of hours from start, launches MainActivity and opens the tab.
 * Classes are grouped into a row per subject plus an "Archived Lectures" row. Subscribing writes
 * live_class_subscriptions and reminder notifications, and taps open LivePlayActivity only for
 * classes that have started.
 */
package com.dralero.android.Fragment;

import static com.dralero.android.Fragment.HomeFragmentTest.page;
import static com.dralero.android.Fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.Activity.LivePlayActivity;
import com.dralero.android.Activity.MainActivity;
import com.dralero.android.AppTest;
import com.dralero.android.Database.Notification;
import com.dralero.android.R;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LiveFragmentTest extends AppTest {

    private String uid;
    /**
     * Now, rounded down to the whole minute, plus two hours; for example 10:37:42 becomes
     * 12:37:00. With whole minutes, the reminder offsets divide evenly by 60000.
     */
    private final long start = System.currentTimeMillis() / 60000 * 60000 + 2 * 3600_000;

    private View liveTab() {
        uid = signIn("board", "NCERT", "class_name", "Class 10", "mobile", "9876543210", "is_onboarded", true);
        // Each entry is board, subject and an hour offset from start, which is two hours from now.
        // So L1 Physics starts in 2 h, L2 Maths in 3 h and L3 Physics in 1 h; L4 Physics began 10
        // h ago, L5 Maths began 2 h ago, and L6 is CBSE.
        Object[][] classes = {{"NCERT", "Physics", 0}, {"NCERT", "Maths", 1}, {"NCERT", "Physics", -1},
                {"NCERT", "Physics", -12}, {"NCERT", "Maths", -4}, {"CBSE", "Physics", 0}};
        for (int i = 0; i < classes.length; i++) {
            Object[] c = classes[i];
            firestore().collection("live_classes").document("" + (i + 1)).set(map("id", (long) i + 1, "title", "L" + (i + 1),
                    "board", c[0], "class_name", "Class 10", "language", "English", "subject", c[1],
                    "start_time", new Timestamp(new Date(start + 3600_000L * (int) c[2]))));
        }
        MainActivity main = launch(MainActivity.class);
        tap(main, R.id.btn_live);
        return page(main, 3);
    }

    /**
     * Finds a row by its title, not by its position, since row order is not fixed; it throws an
     * AssertionError naming the title if there is no such row.
     */
    private static RecyclerView row(View tab, int layout, String title) {
        ViewGroup rows = tab.findViewById(layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            if (title.equals(((TextView) r.findViewById(R.id.title)).getText().toString())) return r.findViewById(R.id.list);
        }
        throw new AssertionError(title);
    }

    /** Rows by subject and an archive row; subscribe stores the subscription and reminders at -60, -15, -5 min. */
    @Test
    public void liveTabListsAndSubscribeSchedulesThreeReminders() {
        View tab = liveTab();
        List<String> subjects = texts(tab.findViewById(R.id.main_layout), R.id.title);
        // Sorted because the order of the subject rows is not fixed.
        Collections.sort(subjects);
        assertEquals("[Maths, Physics]", subjects.toString());
        RecyclerView physics = row(tab, R.id.main_layout, "Physics");
        assertEquals("[L3, L1] [L5, L2] [L4]", texts(physics, R.id.title) + " " + texts(row(tab, R.id.main_layout, "Maths"), R.id.title)
                + " " + texts(row(tab, R.id.archive_layout, "Archived Lectures"), R.id.title));

        // Maths is not the row built last, in HashMap order
        TextView subscribe = row(tab, R.id.main_layout, "Maths").getChildAt(1).findViewById(R.id.subscribe);
        subscribe.performClick();
        idle();
        assertEquals("You are subscribed to this live class. You will be notified.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The subscription is stored as class id to id: {"2": 2}.
        assertEquals(map("2", 2L), rtdbValue("live_class_subscriptions/" + uid));
        // Reads the button again from the current Maths row before checking its state.
        subscribe = row(tab, R.id.main_layout, "Maths").getChildAt(1).findViewById(R.id.subscribe);
        assertEquals("SUBSCRIBED", subscribe.getText().toString());
        assertFalse(subscribe.isEnabled());
        List<String> reminders = new ArrayList<>();
        for (DocumentSnapshot d : await(firestore().collection("notifications").get()).getDocuments()) {
            Notification n = d.toObject(Notification.class);
            // Each reminder is turned into minutes before L2's start (start + 1 h), then its page
            // and title are added.
            reminders.add((start + 3600_000 - n.getNotificationTime().toDate().getTime()) / 60000 + " " + n.getPage() + " " + n.getTitle());
        }
        Collections.sort(reminders);
        // Reminders at 60, 15 and 5 minutes before the start. Sorted as strings, so "15" comes
        // before "5", which comes before "60".
        assertEquals("[15 liveClass Live Class for - L2, 5 liveClass Live Class for - L2, 60 liveClass Live Class for - L2]",
                reminders.toString());
    }

    /** Row taps: a class not started yet toasts; a started or archived one opens the player. */
    @Test
    public void rowTapsOpenStartedClassesOnly() {
        View tab = liveTab();
        // The first Physics child is L3, which starts in 1 h, so a toast shows and no activity
        // starts.
        row(tab, R.id.main_layout, "Physics").getChildAt(0).performClick();
        assertEquals("Live class not yet started", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The first Maths child is L5, which started 2 h ago. is_archive is read with a default of
        // true, so a missing extra would fail the check.
        row(tab, R.id.main_layout, "Maths").getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(LivePlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("live_class_id"));
        assertFalse(opened.getBooleanExtra("is_archive", true));

        // The archived row holds L4; here the default is false, so only a real true passes.
        row(tab, R.id.archive_layout, "Archived Lectures").getChildAt(0).performClick();
        opened = nextStarted();
        assertEquals("4", opened.getStringExtra("live_class_id"));
        assertTrue(opened.getBooleanExtra("is_archive", false));
    }

    /** The saved class is not offered, so Class 12 is checked and fetched again; only its rows show, once. */
    @Test
    public void classCheckRefetchReplacesRows() {
        // NCERT offers only Class 12, not the user's saved Class 10, and CBSE offers only Class 9.
        rtdb().child("school_boards").setValue(map("CBSE", 1, "NCERT", 1));
        rtdb().child("board_class").child("CBSE").setValue(map("Class 9", 1));
        rtdb().child("board_class").child("NCERT").setValue(map("Class 12", 1));
        for (int i = 7; i <= 8; i++)
            firestore().collection("live_classes").document("" + i).set(map("id", (long) i, "title", "L" + i, "board", "NCERT",
                    "class_name", "Class 12", "language", "English", "subject", "Chemistry",
                    "start_time", new Timestamp(new Date(start - 3600_000L * (i == 7 ? 3 : 14)))));
        View tab = liveTab();
        // Only the Class 12 classes show; the Class 10 classes that liveTab seeds do not appear.
        assertEquals("[Chemistry] [L7] [Archived Lectures] [L8]", texts(tab.findViewById(R.id.main_layout), R.id.title) + " "
                + texts(row(tab, R.id.main_layout, "Chemistry"), R.id.title) + " " + texts(tab.findViewById(R.id.archive_layout), R.id.title)
                + " " + texts(row(tab, R.id.archive_layout, "Archived Lectures"), R.id.title));

        // two quick board taps: the classes of the last one only
        ViewGroup boards = tab.findViewById(R.id.board_group);
        // CBSE and then NCERT are tapped before idle() lets either answer arrive; only NCERT's
        // Class 12 may show, checked.
        boards.getChildAt(0).performClick();
        boards.getChildAt(1).performClick();
        idle();
        assertEquals("[Class 12*]", texts(tab.findViewById(R.id.class_group), 0).toString());
    }
}
