/*
 * Walks the app's startup chain and records the screen it settles on. start resolves the package's
 * launch intent and builds that activity with setup(). It advances the main looper by five
 * seconds, then takes the next activity the app asked to start as the following target, pausing
 * and stopping the one before. The walk ends after 20 activities, when nothing new is started, or
 * when an intent resolves to no activity. The last activity's class and visible view tree are then
 * printed by print, and its decor view is drawn into a PNG.
 */
package com.dralero.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app (not a test): does what the phone does. Robolectric creates the Application named in the
 * manifest; this launches the manifest's MAIN/LAUNCHER activity, lets the main looper run, follows each Activity
 * the app starts, then prints the screen it ends on and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        JUnitCore.main(StartApp.class.getName()); // ends with System.exit: Firebase leaves threads running
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE); // at install
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> screen = null;
        // The cap of 20 stops activities that keep starting one another from looping forever.
        for (int started = 0; intent != null && started < 20; started++) {
            ComponentName target = intent.resolveActivity(app.getPackageManager());
            if (target == null) break;
            // The previous screen is paused and stopped but not destroyed, as when one activity
            // starts another on a device.
            if (screen != null) screen.pause().stop();
            screen = Robolectric.buildActivity(Class.forName(target.getClassName()).asSubclass(Activity.class), intent).setup();
            // idleFor moves Robolectric's clock forward, so posts delayed by up to five seconds
            // run before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(app).getNextStartedActivity();
        }
        Activity activity = screen.get();
        System.out.println(activity.getClass().getName());
        print(activity.findViewById(android.R.id.content));
        View root = activity.getWindow().getDecorView();
        // At xhdpi (density 2.0) the w360dp-h640dp qualifiers give a 720 by 1280 pixel screen,
        // which bounds the size laid out by setup(). A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is hidden, or has a hidden ancestor, is skipped together with all of its
        // children.
        if (!view.isShown()) return;
        int id = view.getId();
        // Ids with a zero top byte carry no package, for example ones from View.generateViewId.
        // They have no resource entry name, so they are printed without a name rather than passed
        // to getResourceEntryName.
        String name = id == View.NO_ID || id >>> 24 == 0 ? "" : " #" + view.getResources().getResourceEntryName(id);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(view.getClass().getSimpleName() + name + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
