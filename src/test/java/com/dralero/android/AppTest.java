package com.dralero.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dralero.android.Application.Helper;
import com.dralero.android.Database.DataAccess;
import com.dralero.stubs.SearchServer;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests: each test starts with empty stand-in stores (a fresh FirebaseApp and DataAccess),
 * the permissions a phone grants at install, and helpers to seed the stores, launch screens and wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        Field single = DataAccess.class.getDeclaredField("mDataAccess");
        single.setAccessible(true);
        single.set(null, null);
        Helper.mcqCache = null;
        Helper.mcqCacheNext = null;
        Helper.imageCache.clear();
    }

    /** Runs everything due on the main looper (store callbacks, posts). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds, letting background threads (Volley, Glide) work meanwhile. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    protected static DatabaseReference rtdb() {
        return FirebaseDatabase.getInstance().getReference("/");
    }

    protected static FirebaseFirestore firestore() {
        return FirebaseFirestore.getInstance();
    }

    /** The value stored at a path of the Realtime Database stand-in, as getValue() gives it. */
    protected static Object rtdbValue(String path) {
        Object[] out = new Object[1];
        rtdb().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return out[0];
    }

    protected static <T> T await(Task<T> task) {
        idle();
        return task.getResult();
    }

    /** Signs a user in anonymously and stores the given profile under users/<uid>; returns the uid. */
    protected static String signIn(Object... profile) {
        await(FirebaseAuth.getInstance().signInAnonymously());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = map(profile);
        user.put("uid", uid);
        await(rtdb().child("users").child(uid).setValue(user));
        return uid;
    }

    /** A map from alternating keys and values. */
    protected static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** Launches a screen as the app does (created, started, resumed, visible) and lets it load. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    /** The next Activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Pulls a list to refresh, as a swipe does: the spinner shows, then the screen's listener runs. */
    protected static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
    }

    private static boolean searchStarted;

    /** Starts the search server of stubs/ on the address the app's setting names, once per run. */
    protected static void startSearchServer() throws Exception {
        if (searchStarted) return;
        try {
            SearchServer.start(new File("stubs/search-data"), "127.0.0.1", 9200);
        } catch (java.net.BindException alreadyRunning) {
            // one started by hand serves the same data
        }
        searchStarted = true;
    }
}
