// Stand-in for Cloud Firestore's query: filters, orders (then by document id), startAfter and limit
// over the documents of one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.stubs.BeanMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore db;
    final String path;
    private List<Object[]> filters = new ArrayList<>(); // {field, operator, value}
    private List<Object[]> orders = new ArrayList<>();  // {field, Direction}
    private long limit = -1;
    private DocumentSnapshot after;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters = new ArrayList<>(filters);
        q.orders = new ArrayList<>(orders);
        q.limit = limit;
        q.after = after;
        return q;
    }

    private Query where(String field, String op, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, op, BeanMapper.toPlain(value)});
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", value);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        // Any limit is accepted here: 0 gives no documents and a negative limit means no limit.
        // Cloud Firestore throws IllegalArgumentException for a limit that is not positive.
        q.limit = limit;
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.after = snapshot;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        return FirebaseFirestore.done(run(source == Source.CACHE));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(null, this, listener);
    }

    QuerySnapshot run(boolean fromCache) {
        // order: the orderBy fields, then fields of range filters not ordered on, then the document id
        final List<Object[]> order = new ArrayList<>(orders);
        for (Object[] f : filters) {
            boolean ordered = "==".equals(f[1]);
            for (Object[] o : order) ordered |= o[0].equals(f[0]);
            if (!ordered) order.add(new Object[]{f[0], Direction.ASCENDING});
        }
        final boolean idDescending = !order.isEmpty() && order.get(order.size() - 1)[1] == Direction.DESCENDING;
        Comparator<DocumentSnapshot> cmp = (a, b) -> {
            for (Object[] o : order) {
                int c = compare(a.data.get(o[0]), b.data.get(o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            return idDescending ? b.id.compareTo(a.id) : a.id.compareTo(b.id);
        };
        List<QueryDocumentSnapshot> hits = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> e : db.docs.entrySet()) {
            String id = e.getKey().substring(Math.min(prefix.length(), e.getKey().length()));
            if (e.getKey().startsWith(prefix) && id.indexOf('/') < 0 && matches(e.getValue(), order)) {
                QueryDocumentSnapshot d = new QueryDocumentSnapshot(id, e.getValue(), fromCache);
                if (after == null || cmp.compare(d, after) > 0) hits.add(d);
            }
        }
        hits.sort(cmp);
        if (limit >= 0 && hits.size() > limit) hits = new ArrayList<>(hits.subList(0, (int) limit));
        return new QuerySnapshot(hits, fromCache);
    }

    private boolean matches(Map<String, Object> data, List<Object[]> order) {
        for (Object[] o : order) {
            if (!data.containsKey(o[0])) return false;
        }
        for (Object[] f : filters) {
            Object v = data.get(f[0]);
            if (!data.containsKey(f[0]) || rank(v) != rank(f[2])) return false;
            int c = compare(v, f[2]);
            String op = (String) f[1];
            if (op.equals("==") ? c != 0 : op.equals(">") ? c <= 0 : op.equals(">=") ? c < 0 : c > 0) return false;
        }
        return true;
    }

    /** Firestore's order of types: null, booleans, numbers, timestamps, strings, lists, maps. */
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        // Everything else, including bytes, references and geo points, ranks with maps here. Cloud
        // Firestore gives those types places of their own between strings and lists.
        return 6;
    }

    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Double.compare puts NaN above every other number, while Cloud Firestore orders NaN
        // before all other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Lists and maps of the same rank compare equal here, so an equality filter on one matches
        // any list or map. Cloud Firestore compares lists element by element and maps by their
        // entries.
        return 0;
    }
}
