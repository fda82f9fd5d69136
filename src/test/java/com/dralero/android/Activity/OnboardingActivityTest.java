/*
 * Runs OnboardingActivity from role choice to profile. stage2 picks a role and moves to the
 * Stage2Fragment page, fillProfile and pickSchool fill it through dropdowns and the school search
 * dialog, and tapNext submits. The user record is read back from the Realtime Database under
 * users/<uid>. The tests check a student's profile fields, a teacher's chosen classes and the
 * single welcome reminder in Firestore. The screen field holds the current test's activity, so its
 * finishing can be asserted even though stage2 returns only the page view.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralero.android.AppTest;
import com.dralero.android.Database.Notification;
import com.dralero.android.Fragment.Stage2Fragment;
import com.dralero.android.R;
import com.google.firebase.firestore.DocumentSnapshot;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Role and profile pages store the user's onboarding and open Main; the welcome reminder. */
public class OnboardingActivityTest extends AppTest {

    private OnboardingActivity screen;

    @Test
    public void studentOnboardsWithUnlistedSchoolAndGetsWelcomeReminder() throws Exception {
        String uid = signIn("mobile", "9876543210");
        long before = System.currentTimeMillis();
        // The clock readings bracket stage2, so the welcome reminder is created during role choice
        // and not at the final submit.
        View page = stage2(R.id.student);
        long after = System.currentTimeMillis();
        // The name is entered with spaces around it and must be stored as Asha.
        fillProfile(page, " Asha ");
        // Picking the can't-find entry sets the school field to Others, which is the value stored.
        pickSchool(page, "Udg", "Can't find your school");
        assertEquals("Others", ((TextView) page.findViewById(R.id.school)).getText().toString());
        pick(page.findViewById(R.id.class_name), "Class 10");
        ((EditText) page.findViewById(R.id.section)).setText("B");
        ((EditText) page.findViewById(R.id.roll_number)).setText("12");
        tapNext(page);

        Map<String, Object> user = user(uid);
        assertEquals("STUDENT", user.get("user_type"));
        assertEquals(true, user.get("is_onboarded"));
        assertEquals("Asha|CBSE|Ahmedabad|Others|Class 10|B|12", user.get("name") + "|" + user.get("board") + "|"
                + user.get("district") + "|" + user.get("school_name") + "|" + user.get("class_name") + "|"
                + user.get("section") + "|" + user.get("roll_number"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        List<DocumentSnapshot> docs = await(firestore().collection("notifications").get()).getDocuments();
        assertEquals(1, docs.size());
        Notification welcome = docs.get(0).toObject(Notification.class);
        assertEquals(uid + "|main|Welcome to Vidhya Education|Get Started", welcome.getUserId() + "|"
                + welcome.getPage() + "|" + welcome.getTitle() + "|" + welcome.getButtonText());
        long due = welcome.getNotificationTime().toDate().getTime();
        // Due ten minutes out, with one second of slack below: before + 599,000 ms to after +
        // 600,000 ms.
        assertTrue(due >= before + 599_000 && due <= after + 600_000);
    }

    @Test
    public void teacherMustPickClassesAndStoresThem() throws Exception {
        String uid = signIn("mobile", "9876543210");
        View page = stage2(R.id.teacher);
        // The role is stored as soon as stage 1 is passed, and a teacher's page hides the single
        // class field.
        assertEquals("TEACHER", user(uid).get("user_type"));
        assertEquals(View.GONE, page.findViewById(R.id.class_layout).getVisibility());
        fillProfile(page, "Ravi");
        pickSchool(page, "Kend", "Kendriya Vidyalaya Sabarmati");
        tapNext(page);
        // With no class chosen, next only shows a toast and starts nothing.
        assertEquals("Select class properly", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        page.findViewById(R.id.teacher_class_name).performClick();
        idle();
        AlertDialog classes = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = classes.findViewById(android.R.id.list);
        // List items 2 and 4 are Class 3 and Class 5; they are stored as a JSON array string, and
        // the first one becomes class_name.
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(4);
        classes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        tapNext(page);

        Map<String, Object> user = user(uid);
        assertEquals("[\"Class 3\",\"Class 5\"]", user.get("teacher_class"));
        assertEquals("Class 3", user.get("class_name"));
        assertEquals("Kendriya Vidyalaya Sabarmati", user.get("school_name"));
        // A teacher record carries no roll number.
        assertFalse(user.containsKey("roll_number"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Clicks the role on the first fragment, then next, and allows one frame for the page change
     * before searching the fragments for the profile page; if it is not found, the test fails.
     */
    private View stage2(int role) {
        screen = launch(OnboardingActivity.class);
        View stage1 = screen.getSupportFragmentManager().getFragments().get(0).getView();
        stage1.findViewById(role).performClick();
        idle();
        tapNext(stage1);
        frame();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof Stage2Fragment) return f.getView();
        }
        throw new AssertionError("profile page not shown");
    }

    private void fillProfile(View page, String name) throws Exception {
        // The board, district and school lists come from the search server, so it is started
        // before any pick.
        startSearchServer();
        ((EditText) page.findViewById(R.id.name)).setText(name);
        pick(page.findViewById(R.id.board), "CBSE");
        AutoCompleteTextView district = page.findViewById(R.id.district);
        district.setText("Ahm");
        // The district adapter is set only after the typed text has been looked up, so it must
        // exist before the pick.
        waitUntil(() -> district.getAdapter() != null);
        pick(district, "Ahmedabad");
        // A real 700 ms sleep, then idling and waiting for the progress view to hide, so the page
        // has settled after the district pick before the caller continues.
        Thread.sleep(700);
        idle();
        waitUntil(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private void pickSchool(View page, String query, String school) throws Exception {
        page.findViewById(R.id.school).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.search)).setText(query);
        ListView list = dialog.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        // The school dialog filters by the typed query, and the item is clicked at its index in
        // the filtered adapter.
        list.performItemClick(null, indexOf(list.getAdapter(), school), 0);
        idle();
    }

    /**
     * Opens the dropdown, selects the item by its adapter index and completes it, with a frame
     * between steps so the popup list exists when the selection is made.
     */
    private static void pick(AutoCompleteTextView field, String item) {
        field.showDropDown();
        frame();
        field.setListSelection(indexOf(field.getAdapter(), item));
        frame();
        field.performCompletion();
        idle();
    }

    /**
     * Matches adapter items with equals; an item that is not present fails the test with its name.
     */
    private static int indexOf(Adapter adapter, String item) {
        for (int i = 0; i < adapter.getCount(); i++) if (item.equals(adapter.getItem(i))) return i;
        throw new AssertionError(item + " not listed");
    }

    private static void tapNext(View page) {
        page.findViewById(R.id.next).performClick();
        idle();
    }

    /**
     * Advances the main looper by 200 ms so that UI work posted with a delay within that time
     * runs.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Reads users/<uid> from the Realtime Database as a map; LoginActivityTest uses it too.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> user(String uid) {
        return (Map<String, Object>) rtdbValue("users/" + uid);
    }
}
