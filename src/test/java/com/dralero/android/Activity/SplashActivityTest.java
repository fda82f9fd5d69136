/*
 * Builds a fresh launcher for each step, waits for its delayed routing and returns the screen it
 * started. Each step adds one piece of user state, so the route follows the first piece still
 * missing: sign-in, then mobile, then the onboarding flag.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralero.android.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher routes each kind of user to the screen the login flow would. */
public class SplashActivityTest extends AppTest {

    private String routeFromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time lets the launcher finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void launcherRoutesByUserState() {
        assertEquals(LoginActivity.class.getName(), routeFromLauncher());

        String uid = signIn("name", "Asha");
        assertEquals(VerificationActivity.class.getName(), routeFromLauncher());

        await(rtdb().child("users").child(uid).child("mobile").setValue("9876543210"));
        assertEquals(OnboardingActivity.class.getName(), routeFromLauncher());

        await(rtdb().child("users").child(uid).child("is_onboarded").setValue(true));
        assertEquals(MainActivity.class.getName(), routeFromLauncher());
    }
}
