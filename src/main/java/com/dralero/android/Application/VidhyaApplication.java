package com.dralero.android.Application;

import android.app.Application;

/**
 * Created once per process before any activity; onCreate only calls super.
 */
public class VidhyaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
