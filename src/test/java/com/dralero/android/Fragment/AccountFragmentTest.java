/*
 * Drives the account tab of MainActivity. openAccount starts the local search server that the
 * district field queries, signs in with the given profile, launches MainActivity, opens the
 * account tab (fragment "f5") and keeps its view. The tests then read the shown fields, wait for
 * the district suggestions, edit and save into users/<uid>, or leave the tab or the app while the
 * district search is still out.
 */
package com.dralero.android.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dralero.android.Activity.MainActivity;
import com.dralero.android.AppTest;
import com.dralero.android.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account tab shows the profile, saves edits to users/<uid> and logs out. */
public class AccountFragmentTest extends AppTest {

    /**
     * Kept so that a test can run the later lifecycle steps (pause, stop, destroy) itself.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private View tab;

    private String openAccount(Object... profile) throws Exception {
        // Started before the screen, because the district lookup goes to that server; repeat calls
        // do nothing.
        startSearchServer();
        String uid = signIn(profile);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main = screen.get();
        tap(main, R.id.btn_account);
        // The view is kept so a later test can check that the same view object is still in place
        // after the other tabs have been visited.
        tab = main.getSupportFragmentManager().findFragmentByTag("f5").getView();
        return uid;
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Waits up to 200 rounds of 25 ms for the popup that the search answer opens, checks that
     * "Surat" is the first suggestion, then closes the popup so the next check starts without one
     * showing.
     */
    private void districtsOffered() throws InterruptedException {
        AutoCompleteTextView district = tab.findViewById(R.id.district);
        waitUntil(district::isPopupShowing);
        assertEquals("Surat", district.getAdapter().getItem(0));
        district.dismissDropDown();
    }

    private void tapTab(int id) {
        tab.findViewById(id).performClick();
        idle();
    }

    @Test
    public void profileShownEditedSavedAndLoggedOut() throws Exception {
        String uid = openAccount("name", "Asha", "user_type", "student", "board", "CBSE", "class_name", "Class 10",
                "district", "Surat", "school_name", "Sunrise School", "section", "", "roll_number", "7");
        assertEquals("Asha", text(R.id.name));
        assertEquals("Class 10", text(R.id.class_name_text));
        // An empty section is shown as the placeholder "-----".
        assertEquals("-----", text(R.id.section_text));
        assertEquals("7", text(R.id.roll_number_text));
        districtsOffered();

        tapTab(R.id.section_edit);
        ((TextView) tab.findViewById(R.id.section)).setText(" B ");
        tapTab(R.id.save);
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("B", rtdbValue("users/" + uid + "/section"));
        assertEquals("B", text(R.id.section_text));
        // A successful save hides the save button again.
        assertEquals(View.GONE, tab.findViewById(R.id.save).getVisibility());
        // The district suggestions must show again after the save.
        districtsOffered();

        tapTab(R.id.logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
    }

    /** Tabs left before the district search answers keep the account page, which then offers the districts. */
    @Test
    public void leavingTheTabBeforeTheDistrictSearchAnswers() throws Exception {
        // This profile has no class_name, and the district search is still out when the tab is
        // left.
        openAccount("name", "Asha", "board", "CBSE", "district", "Surat");
        // Visits every other tab before the district search answers.
        for (int button : new int[]{R.id.btn_explore, R.id.btn_class, R.id.btn_live, R.id.btn_student})
            tap(main, button);
        AutoCompleteTextView district = tab.findViewById(R.id.district);
        // Waits until the late answer has given the field an adapter, while another tab is in
        // front.
        waitUntil(() -> district.getAdapter() != null);
        tap(main, R.id.btn_account);
        // The same view object means the account page was kept, not rebuilt, so the late answer
        // reached the view on screen.
        assertEquals(tab, main.getSupportFragmentManager().findFragmentByTag("f5").getView());
        assertEquals("Surat", district.getAdapter().getItem(0));
    }

    /** The app left while the district search is out; its late answer is dropped. */
    @Test
    public void leavingTheAppBeforeTheDistrictSearchAnswers() throws Exception {
        openAccount("name", "Asha", "board", "CBSE", "district", "Surat");
        View progress = tab.findViewById(R.id.progress);
        waitUntil(() -> progress.getVisibility() == View.VISIBLE);
        // Torn down while the progress bar shows, so the search is still pending; the sleep lets
        // its answer come and idle() runs it on the destroyed screen. The test passes as long as
        // nothing throws.
        screen.pause().stop().destroy();
        Thread.sleep(500);
        idle();
    }

    @Test
    public void missingClassIsNotSaved() throws Exception {
        // The profile has no class_name, so the save must be refused.
        String uid = openAccount("name", "Asha", "board", "CBSE", "district", "Surat", "school_name", "Sunrise School");
        districtsOffered();
        tapTab(R.id.roll_number_edit);
        ((TextView) tab.findViewById(R.id.roll_number)).setText("9");
        tapTab(R.id.save);
        assertEquals("Please select class properly", ShadowToast.getTextOfLatestToast());
        // Nothing is written: roll_number stays absent in users/<uid>.
        assertNull(rtdbValue("users/" + uid + "/roll_number"));
    }
}
