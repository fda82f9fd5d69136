// Stand-in for Cloud Firestore's handle on a snapshot listener; remove() stops its events.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
