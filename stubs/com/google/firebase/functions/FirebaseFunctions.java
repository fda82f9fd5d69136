// Stand-in for Cloud Functions for Firebase: the code only takes the instance (one per FirebaseApp)
// and calls no function.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import java.util.IdentityHashMap;
import java.util.Map;

public class FirebaseFunctions {
    // by identity: FirebaseApp.equals compares names only, and a re-initialised app must get fresh stores
    private static final Map<FirebaseApp, FirebaseFunctions> INSTANCES = new IdentityHashMap<>();

    public static synchronized FirebaseFunctions getInstance() {
        return INSTANCES.computeIfAbsent(FirebaseApp.getInstance(), app -> new FirebaseFunctions());
    }
}
