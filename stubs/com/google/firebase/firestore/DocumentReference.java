// Stand-in for Cloud Firestore's document reference: reads and writes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.stubs.BeanMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<DocumentSnapshot> get(Source source) {
        return FirebaseFirestore.done(snapshot(source == Source.CACHE));
    }

    /** Stores the object's properties (or the map's entries) as they are now, replacing the document. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        db.write(path, (Map<String, Object>) BeanMapper.toPlain(data));
        return FirebaseFirestore.done(null);
    }

    /** Merges the given fields into the document; fails if there is no document. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        Map<String, Object> old = db.docs.get(path);
        if (old == null) {
            return FirebaseFirestore.failed(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        }
        Map<String, Object> merged = new LinkedHashMap<>(old);
        merged.putAll((Map<String, Object>) BeanMapper.toPlain(fields));
        db.write(path, merged);
        return FirebaseFirestore.done(null);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return FirebaseFirestore.done(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.watch(this, null, listener);
    }

    DocumentSnapshot snapshot(boolean fromCache) {
        return new DocumentSnapshot(getId(), db.docs.get(path), fromCache);
    }
}
