// Stand-in for Cloud Firestore's snapshot of a document that a query returned (it always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data, boolean fromCache) {
        super(id, data, fromCache);
    }
}
