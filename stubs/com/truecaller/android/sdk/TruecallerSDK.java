// Stand-in for the Truecaller SDK (a sign-in service that needs the Truecaller app): usable only
// when the system property "truecaller.phone" holds the phone number of the profile the Truecaller
// app would share; getUserProfile then hands a TrueProfile with that number to the callback on the
// main thread, else reports a failure there.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TruecallerSDK {
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        return instance;
    }

    public boolean isUsable() {
        String phone = System.getProperty("truecaller.phone");
        return phone != null && !phone.isEmpty();
    }

    public void getUserProfile(Activity activity) {
        String phone = isUsable() ? System.getProperty("truecaller.phone") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phone != null) {
                TrueProfile profile = new TrueProfile();
                profile.phoneNumber = phone;
                scope.callback.onSuccessProfileShared(profile);
            } else {
                scope.callback.onFailureProfileShared(new TrueError());
            }
        });
    }

    // The profile is handed over directly by getUserProfile, so no activity result is ours.
    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
