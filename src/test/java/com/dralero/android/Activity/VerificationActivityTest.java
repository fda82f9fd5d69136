/*
 * Walks VerificationActivity through three sign-in paths. The first is a phone number whose code
 * is read back from the PhoneAuth log. The second is a truecaller button driven by a system
 * property. The third is a fixed test number that replaces the code check with a username and
 * password dialog. assertSignedIn checks what all three share: an account email built from the
 * mobile, the mobile stored under the user, the route started and the screen finishing.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralero.android.AppTest;
import com.dralero.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Phone verification by OTP, Truecaller and the test login; each signs in, stores the mobile and routes. */
public class VerificationActivityTest extends AppTest {

    private VerificationActivity open() {
        return launch(VerificationActivity.class, new Intent(app, VerificationActivity.class).putExtra("login", "none"));
    }

    private static void next(VerificationActivity screen, String phone) {
        ((TextInputLayout) screen.findViewById(R.id.phone)).getEditText().setText(phone);
        tap(screen, R.id.next);
    }

    private static void enter(int field, String text, int button) {
        // Each step's dialog is the latest alert dialog, so fields are filled in the one shown
        // last. idle lets the sign-in or lookup started by the button finish.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        idle();
    }

    private String assertSignedIn(VerificationActivity screen, String mobile, Class<?> route) {
        FirebaseUser account = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals(mobile + "@learner.example", account.getEmail());
        assertEquals(mobile, OnboardingActivityTest.user(account.getUid()).get("mobile"));
        assertEquals(route.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return account.getUid();
    }

    @Test
    public void otpSignsInAfterShortNumberAndWrongCode() {
        VerificationActivity screen = open();
        next(screen, "98765");
        assertEquals("Enter valid number", ((TextInputLayout) screen.findViewById(R.id.phone)).getError().toString());
        // A number shorter than ten digits is rejected before any code is sent, so nothing is
        // logged.
        assertTrue(ShadowLog.getLogsForTag("PhoneAuth").isEmpty());

        next(screen, "9876543210");
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuth");
        String message = sms.get(sms.size() - 1).msg;
        assertTrue(message.startsWith("code for +919876543210 is "));
        // The code is the last six characters of the logged message.
        String code = message.substring(message.length() - 6);
        // The wrong code is picked so that it always differs from the real one: 111111 when the
        // real code is 000000, otherwise 000000.
        enter(R.id.otp1, code.equals("000000") ? "111111" : "000000", R.id.verify);
        assertEquals("Wrong code, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        enter(R.id.otp1, code, R.id.verify);
        // A new account has no onboarding flag, so it is routed to onboarding.
        assertSignedIn(screen, "9876543210", OnboardingActivity.class);
    }

    @Test
    public void truecallerShownWhenUsableSignsInWithProfilePhone() {
        // The button stays hidden while the property is unset. Its visibility is decided when the
        // screen opens, so the property is set before the second open.
        assertEquals(View.GONE, open().findViewById(R.id.truecaller).getVisibility());
        System.setProperty("truecaller.phone", "+919812345678");
        try {
            VerificationActivity screen = open();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.truecaller).getVisibility());
            // Clearing the property before the tap makes the profile lookup fail while the button
            // stays visible.
            System.clearProperty("truecaller.phone");
            tap(screen, R.id.truecaller);
            assertEquals("True Caller verification failed. Try otp verification", ShadowToast.getTextOfLatestToast());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());

            System.setProperty("truecaller.phone", "+919812345678");
            tap(screen, R.id.truecaller);
            // The +91 prefix is dropped, so +919812345678 signs in as 9812345678.
            assertSignedIn(screen, "9812345678", OnboardingActivity.class);
        } finally {
            // Cleared in finally so that later tests see the property unset.
            System.clearProperty("truecaller.phone");
        }
    }

    @Test
    public void testNumberOpensUsernamePasswordSignIn() {
        String mobile = "8888888888";
        // An onboarded account is created and then signed out, so the test login must find it by
        // mobile and password.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword(mobile + "@learner.example", "pass1234"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        await(rtdb().child("users").child(uid).setValue(map("mobile", mobile, "is_onboarded", true)));
        FirebaseAuth.getInstance().signOut();

        VerificationActivity screen = open();
        next(screen, "9999999999");
        // The test number sends no code. Of the two codes tried, only 123456 opens the sign-in
        // dialog.
        assertTrue(ShadowLog.getLogsForTag("PhoneAuth").isEmpty());
        enter(R.id.otp1, "654321", R.id.verify);
        assertEquals("Enter code properly", ShadowToast.getTextOfLatestToast());
        enter(R.id.otp1, "123456", R.id.verify);
        AlertDialog signin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) signin.findViewById(R.id.username)).setText(mobile);
        enter(R.id.pwd, "wrong", R.id.signin);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login Failed, Please enter correct details."));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After a failed login the button is enabled again, which allows the retry below.
        assertTrue(signin.findViewById(R.id.signin).isEnabled());
        ((EditText) signin.findViewById(R.id.pwd)).setText("pass1234");
        signin.findViewById(R.id.signin).performClick();
        idle();
        // The existing account is signed in again and, being onboarded, is routed to the main
        // screen.
        assertEquals(uid, assertSignedIn(screen, mobile, MainActivity.class));
    }
}
