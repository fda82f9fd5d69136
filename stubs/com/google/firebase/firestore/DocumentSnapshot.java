// Stand-in for Cloud Firestore's document snapshot: a document's fields as read (null if it is missing).
package com.google.firebase.firestore;

import com.google.firebase.stubs.BeanMapper;

import java.util.Map;

public class DocumentSnapshot {
    final String id;
    final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(String id, Map<String, Object> data, boolean fromCache) {
        this.id = id;
        this.data = data;
        this.metadata = new SnapshotMetadata(fromCache);
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        return BeanMapper.toObject(data, valueType);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
