// Stand-in for the Realtime Database's reference: one path of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.stubs.BeanMapper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long lastPushTime;
    private static int pushCount;

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    static String join(String path, String child) {
        StringBuilder sb = new StringBuilder(path);
        for (String s : child.split("/")) {
            if (!s.isEmpty()) sb.append(sb.length() == 0 ? "" : "/").append(s);
        }
        return sb.toString();
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, join(path, pathString));
    }

    /** A child with a new key; keys made later sort after earlier ones. */
    public synchronized DatabaseReference push() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return child(String.format("-%013d%04d", now, pushCount));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The in-memory tree is always complete. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Stores a bean's properties, a map, a list or a plain value; null removes the node. */
    public Task<Void> setValue(Object value) {
        return db.write(Collections.singletonMap(path, tree(BeanMapper.toPlain(value))));
    }

    /** Sets each given child (a key or a relative path) at once. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) values.put(join(path, e.getKey()), tree(BeanMapper.toPlain(e.getValue())));
        return db.write(values);
    }

    /** Whole numbers become Long, lists maps keyed "0", "1", ...; null entries and empty maps are dropped. */
    private static Object tree(Object v) {
        if (v instanceof Double && !((Double) v).isInfinite() && (Double) v == Math.rint((Double) v)
                && Math.abs((Double) v) < 9.2e18) {
            return ((Double) v).longValue();
        }
        if (v instanceof List) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < ((List<?>) v).size(); i++) m.put(String.valueOf(i), ((List<?>) v).get(i));
            v = m;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = tree(e.getValue());
                if (c != null) out.put((String) e.getKey(), c);
            }
            return out.isEmpty() ? null : out;
        }
        return v;
    }
}
