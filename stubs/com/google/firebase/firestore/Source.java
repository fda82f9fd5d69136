// Stand-in for Cloud Firestore's read source; CACHE reads the same in-memory data, marked as from cache.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT, SERVER, CACHE
}
