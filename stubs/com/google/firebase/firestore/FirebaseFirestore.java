// Stand-in for Cloud Firestore: one in-memory document store per FirebaseApp. Writes change the store
// at call time; Tasks complete and snapshot listeners are called on the main thread afterwards.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new IdentityHashMap<>();
    /** Full document path ("a/x/b/y") -> its fields. Stored maps are never changed in place. */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    final List<Watch> watches = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseFirestore db = INSTANCES.get(app);
        if (db == null) {
            db = new FirebaseFirestore();
            INSTANCES.put(app, db);
        }
        return db;
    }

    /**
     * Settings are ignored here, while Cloud Firestore applies them and throws
     * IllegalStateException if the instance has already been used.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /** There is no local cache apart from the store itself, so the stored data stays. */
    public Task<Void> clearPersistence() {
        // This task always succeeds, while Cloud Firestore fails clearPersistence unless the
        // instance is terminated or not yet started.
        return done(null);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    void write(String path, Map<String, Object> data) {
        if (data == null) docs.remove(path);
        else docs.put(path, data);
        String parent = path.substring(0, path.lastIndexOf('/'));
        for (Watch w : new ArrayList<>(watches)) {
            // Every write in a query's collection fires its listener here, even a write that
            // leaves the result unchanged. By default, Cloud Firestore raises a query event only
            // when the result changes.
            if (w.path.equals(w.doc != null ? path : parent)) w.fire();
        }
    }

    ListenerRegistration watch(DocumentReference doc, Query query, EventListener<?> listener) {
        Watch w = new Watch(doc, query, listener);
        watches.add(w);
        w.fire();
        return w;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> Task<T> done(final T result) {
        final TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        post(() -> tcs.setResult(result));
        return tcs.getTask();
    }

    static <T> Task<T> failed(final Exception e) {
        final TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        post(() -> tcs.setException(e));
        return tcs.getTask();
    }

    final class Watch implements ListenerRegistration {
        final DocumentReference doc;
        final Query query;
        final String path;
        final EventListener<Object> listener;
        boolean active = true;

        @SuppressWarnings("unchecked")
        Watch(DocumentReference doc, Query query, EventListener<?> listener) {
            this.doc = doc;
            this.query = query;
            this.path = doc != null ? doc.path : query.path;
            this.listener = (EventListener<Object>) listener;
        }

        void fire() {
            final Object snapshot = doc != null ? doc.snapshot(false) : query.run(false);
            post(() -> {
                if (active) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            watches.remove(this);
        }
    }
}
