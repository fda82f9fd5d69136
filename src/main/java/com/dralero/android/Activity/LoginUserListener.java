/*
 * Runs after a sign-in, with the user record looked up for it. It writes the Firebase profile
 * fields and the login token into the user record, then sends the activity to verification,
 * onboarding or the main screen. Once the record update responds, the signup and first-watch
 * notifications are scheduled and their ids are stored in shared preferences. Routing does not
 * wait for that update.
 */
package com.dralero.android.Activity;

import android.content.Intent;

import com.google.firebase.auth.FirebaseUser;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.User;
import com.dralero.android.Utility.NotificationScheduler;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.HashMap;
import java.util.Map;

class LoginUserListener implements OnCompleteSingleListener<User> {
    final LoginActivity activity;
    final FirebaseUser firebaseUser;
    final String login;
    final String token;

    LoginUserListener(LoginActivity activity, FirebaseUser firebaseUser, String login, String token) {
        this.activity = activity;
        this.firebaseUser = firebaseUser;
        this.login = login;
        this.token = token;
    }

    @Override
    public void OnComplete(User data) {
        // Built from the Firebase user, not from the loaded record, so these fields are written on
        // every sign-in.
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("uid", firebaseUser.getUid());
        userMap.put("name", firebaseUser.getDisplayName());
        userMap.put("email", firebaseUser.getEmail());
        userMap.put("created_on", Helper.currentDateTime());
        // Stores the whole photo URL, or "" when there is none.
        userMap.put("pic", firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : "");
        userMap.put("is_verified", true);

        // Only "google" stores the token as google_id; any other login type, including "none",
        // stores it as facebook_id.
        if ("google".equals(login)) {
            userMap.put("google_id", token);
        } else {
            userMap.put("facebook_id", token);
        }

        // Fires without waiting; the routing below starts right away and finishes the activity
        // before this responds.
        activity.mDataAccess.updateUser(userMap, commonResponse -> {
            NotificationScheduler.scheduleSignUpNotification(activity, id -> Helper.setStringSharedPreference("signupNotificationId", id, activity.getApplicationContext()));
            NotificationScheduler.scheduleFirstWatchNotification(activity, id -> Helper.setStringSharedPreference("firstWatchNotification", id, activity.getApplicationContext()));
        });

        // A missing record or mobile number leads to verification with the same login type; an
        // account that is not yet onboarded goes to onboarding; any other goes to main.
        if (data != null) {
            if (Helper.IsNullOrEmpty(data.getMobile())) {
                Intent profileintent = new Intent(activity, VerificationActivity.class);
                profileintent.putExtra("login", login);
                activity.startActivity(profileintent);
                activity.finish();
            } else if(!data.isIs_onboarded()){
                Intent booksLanguageIntent = new Intent(activity, OnboardingActivity.class);
                activity.startActivity(booksLanguageIntent);
                activity.finish();
            } else {
                Intent mainIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                activity.finish();
            }
        } else {
            Intent profileintent = new Intent(activity, VerificationActivity.class);
            profileintent.putExtra("login", login);
            activity.startActivity(profileintent);
            activity.finish();
        }

    }
}
