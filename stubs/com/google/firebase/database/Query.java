// Stand-in for the Realtime Database's query: orders a node's children by a child value (Firebase's
// order: null, false, true, numbers, strings, objects; ties by key) or by key, and keeps those in range.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private boolean filtered;
    private String orderChild;
    private Object start;
    private Object end;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filtered = true;
        q.orderChild = orderChild;
        q.start = start;
        q.end = end;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderChild = child;
        return q;
    }

    public Query startAt(double value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.start = value;
        q.end = value;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.watch(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.watch(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.watch(this, null, listener, false);
        return listener;
    }

    DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        if (!filtered) return new DataSnapshot(key, db.get(path), false);
        Map<String, Object> children = children(db.get(path));
        return new DataSnapshot(key, children.isEmpty() ? null : children, true);
    }

    /** The node's children that pass the query, in query order. */
    @SuppressWarnings("unchecked")
    Map<String, Object> children(Object node) {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                Object v = sortValue(e);
                if ((start == null || compareValues(v, start) >= 0) && (end == null || compareValues(v, end) <= 0)) list.add(e);
            }
        }
        list.sort((a, b) -> {
            int c = orderChild == null ? 0 : compareValues(sortValue(a), sortValue(b));
            return c != 0 ? c : compareKeys(a.getKey(), b.getKey());
        });
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) out.put(e.getKey(), e.getValue());
        return out;
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        // With no orderByChild, the key is the sort value here, so a numeric startAt lets every
        // key through, since strings rank above numbers. Firebase's default order would instead
        // filter on priorities.
        if (orderChild == null) return e.getKey();
        return e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderChild) : null;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static int compareKeys(String a, String b) {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String k) {
        if (!k.matches("-?[1-9][0-9]{0,9}|0")) return null;
        long n = Long.parseLong(k);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }
}
