// Stand-in for Firebase Storage: files kept in memory by path, one store per FirebaseApp
// (see StorageReference). Listeners run on the main thread.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseStorage {
    // by identity: FirebaseApp.equals compares names only, and a re-initialised app must get fresh stores
    private static final Map<FirebaseApp, FirebaseStorage> INSTANCES = new IdentityHashMap<>();

    final Map<String, byte[]> files = new TreeMap<>();

    public static synchronized FirebaseStorage getInstance() {
        return INSTANCES.computeIfAbsent(FirebaseApp.getInstance(), app -> new FirebaseStorage());
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
