// Stand-in for the Realtime Database: one in-memory JSON-like tree per FirebaseApp. Writes change the
// tree at call time; Tasks complete and value/child listeners are called on the main thread afterwards.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new IdentityHashMap<>();
    /** null, a leaf (String, Long, Double, Boolean) or a LinkedHashMap of non-null children; never changed in place. */
    private Object root;
    private final List<Watch> watches = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseDatabase db = INSTANCES.get(app);
        if (db == null) {
            db = new FirebaseDatabase();
            INSTANCES.put(app, db);
        }
        return db;
    }

    /**
     * This stub ignores the call and keeps nothing on disk. Unlike Firebase, calling it after the
     * database is already in use doesn't throw.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.join("", path));
    }

    Object get(String path) {
        Object node = root;
        for (String s : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return node;
    }

    /** Stores each (path -> plain value) at once, then tells the listeners whose data it touched. */
    Task<Void> write(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) root = put(root, segments(e.getKey()), 0, e.getValue());
        for (Watch w : new ArrayList<>(watches)) {
            for (String written : values.keySet()) {
                String watched = w.query.path;
                if (watched.isEmpty() || written.isEmpty() || watched.equals(written) || watched.startsWith(written + "/") || written.startsWith(watched + "/")) {
                    w.fire();
                    break;
                }
            }
        }
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        post(() -> tcs.setResult(null));
        return tcs.getTask();
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] seg, int i, Object value) {
        if (i == seg.length) return value;
        Map<String, Object> m = node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<>();
        Object child = put(m.get(seg[i]), seg, i + 1, value);
        if (child == null) m.remove(seg[i]);
        else m.put(seg[i], child);
        return m.isEmpty() ? null : m;
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    void watch(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
        Watch w = new Watch(query, value, child);
        if (!once) watches.add(w);
        w.fire();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class Watch {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        Map<String, Object> seen = new LinkedHashMap<>();

        Watch(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }

        /**
         * Unlike Firebase, this stub never calls onChildMoved, even when a child moves in the
         * query order. It also posts added and changed events before removed ones, whereas
         * Firebase raises removed events first.
         */
        void fire() {
            if (value != null) {
                final DataSnapshot snapshot = query.snapshot();
                post(() -> value.onDataChange(snapshot));
                return;
            }
            Map<String, Object> now = query.children(query.db.get(query.path));
            String prev = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                final String key = e.getKey();
                final String prevKey = prev;
                final DataSnapshot snapshot = new DataSnapshot(key, e.getValue(), false);
                if (!seen.containsKey(key)) post(() -> child.onChildAdded(snapshot, prevKey));
                else if (!seen.get(key).equals(e.getValue())) post(() -> child.onChildChanged(snapshot, prevKey));
                prev = key;
            }
            for (Map.Entry<String, Object> e : seen.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), false);
                if (!now.containsKey(e.getKey())) post(() -> child.onChildRemoved(snapshot));
            }
            seen = now;
        }
    }
}
