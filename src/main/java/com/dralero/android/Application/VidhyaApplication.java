package com.dralero.android.Application;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Created once per process before any activity; onCreate initialises FirebaseApp.
 */
public class VidhyaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
