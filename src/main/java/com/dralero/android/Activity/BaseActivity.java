/*
 * Sets up the Firebase services and the shared data-access object that every subclass uses, all
 * inside onCreate, so a subclass must call super.onCreate before it touches any of the protected
 * fields. Analytics and Crashlytics are tagged with the signed-in user's uid when there is one.
 * Remote config is limited to one fetch per hour, and crash collection is switched on.
 */
package com.dralero.android.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.dralero.android.Database.DataAccess;

public class BaseActivity extends AppCompatActivity{


    protected FirebaseStorage mStorage;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected FirebaseAuth mAuth;
    protected FirebaseFunctions mFunctions;
    protected FirebaseCrashlytics mFirebaseCrash;

    protected DataAccess mDataAccess;
    protected FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);

        mStorage = FirebaseStorage.getInstance();
        mAuth = FirebaseAuth.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Analytics gets a user id only when someone is signed in; otherwise no id is set.
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            mFirebaseAnalytics.setUserId(mAuth.getCurrentUser().getUid());
        }

        mFunctions = FirebaseFunctions.getInstance();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // 3600 seconds means cached config values count as fresh for one hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseCrash = FirebaseCrashlytics.getInstance();
        // Crashlytics always gets an id, and falls back to an empty string when nobody is signed
        // in.
        mFirebaseCrash.setUserId(mAuth.getCurrentUser()!=null?mAuth.getCurrentUser().getUid():"");
        mFirebaseCrash.setCrashlyticsCollectionEnabled(true);

        mDataAccess= DataAccess.getInstance(this);
    }
}
