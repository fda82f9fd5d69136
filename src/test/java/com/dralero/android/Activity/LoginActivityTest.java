/*
 * Checks the skip path of LoginActivity: an anonymous Firebase sign-in, a user record in the
 * Realtime Database, the route to VerificationActivity, and two Firestore reminders whose ids are
 * kept in shared preferences. Clock readings are taken before launch and after idling, so each
 * reminder's due time can be checked against its offset.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralero.android.AppTest;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Notification;
import com.dralero.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Skip signs in anonymously, stores the user and routes to verification; sign-up and first-watch reminders. */
public class LoginActivityTest extends AppTest {

    @Test
    public void skipSignsInAnonymouslyAndSchedulesReminders() {
        long before = System.currentTimeMillis();
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.skip).performClick();
        // it routes once signed in: a screen finished before then is stopped and drops the sign-in's listener
        assertFalse(login.isFinishing());
        // Idling lets the sign-in complete; only then is the verification screen started and the
        // login screen finished.
        idle();
        long after = System.currentTimeMillis();

        FirebaseUser account = FirebaseAuth.getInstance().getCurrentUser();
        // An anonymous account carries no email.
        assertNull(account.getEmail());
        assertEquals("SignIn Success ", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("none", next.getStringExtra("login"));
        assertTrue(login.isFinishing());
        // Exactly one screen is started.
        assertNull(nextStarted());

        Map<String, Object> user = OnboardingActivityTest.user(account.getUid());
        assertEquals(account.getUid(), user.get("uid"));
        assertEquals(true, user.get("is_verified"));
        assertEquals("", user.get("facebook_id"));
        // created_on is stored as text of the form yyyy-MM-dd HH:mm:ss and is checked by pattern,
        // since its value depends on the clock.
        assertTrue(((String) user.get("created_on")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        Map<String, Notification> byPage = new HashMap<>();
        for (DocumentSnapshot doc : await(firestore().collection("notifications").get()).getDocuments()) {
            Notification n = doc.toObject(Notification.class);
            assertEquals(account.getUid(), n.getUserId());
            byPage.put(n.getPage(), n);
        }
        // Reminders are keyed by page, so a size of two means two notifications for distinct
        // pages, both owned by this user.
        assertEquals(2, byPage.size());
        assertReminder(byPage.get("login"), "Sign Up now to study for free", 10, before, after);
        assertReminder(byPage.get("watch"), "Interesting world of Maths", 60, before, after);
        // Each id in shared preferences must equal the id on its reminder document.
        assertEquals(byPage.get("login").getId(), Helper.getStringSharedPreference("signupNotificationId", app));
        assertEquals(byPage.get("watch").getId(), Helper.getStringSharedPreference("firstWatchNotification", app));
    }

    /**
     * The due time must fall between before + offset and after + offset, with one second of slack
     * at the low end; for 10 minutes that range is before + 599,000 ms to after + 600,000 ms.
     */
    private static void assertReminder(Notification n, String title, int minutes, long before, long after) {
        assertEquals(title, n.getTitle());
        long due = n.getNotificationTime().toDate().getTime();
        assertTrue(due >= before + minutes * 60_000L - 1000 && due <= after + minutes * 60_000L);
    }
}
