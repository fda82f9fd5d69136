package com.dralero.android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dralero.android.Application.Helper;
import com.dralero.android.R;

/**
 * Launcher. Shows the app name briefly, then routes as LoginActivity does: no signed-in user goes
 * to login, a user without a mobile number to verification, a user not yet onboarded to
 * onboarding, and everyone else to main. It finishes in every case.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::route, 1500);
    }

    private void route() {
        if (mAuth.getCurrentUser() == null) {
            open(new Intent(this, LoginActivity.class));
            return;
        }
        mDataAccess.getCurrentUser(false, user -> {
            if (user == null || Helper.IsNullOrEmpty(user.getMobile())) {
                open(new Intent(this, VerificationActivity.class).putExtra("login", "none"));
            } else if (!user.isIs_onboarded()) {
                open(new Intent(this, OnboardingActivity.class));
            } else {
                open(new Intent(this, MainActivity.class));
            }
        });
    }

    private void open(Intent intent) {
        startActivity(intent);
        finish();
    }
}
