// Stand-in for Cloud Firestore's collection reference: a query over all documents of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.stubs.BeanMapper;

import java.util.Map;
import java.util.Random;

public class CollectionReference extends Query {
    private static final Random RANDOM = new Random();
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }

    /** Stores the object as a new document with a generated 20-character id. */
    @SuppressWarnings("unchecked")
    public Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        DocumentReference ref = document(id.toString());
        db.write(ref.path, (Map<String, Object>) BeanMapper.toPlain(data));
        return FirebaseFirestore.done(ref);
    }
}
