// Stand-in for the Realtime Database's snapshot: the data at one path (or a query's children) as read.
package com.google.firebase.database;

import com.google.firebase.stubs.BeanMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final boolean inQueryOrder;

    DataSnapshot(String key, Object value, boolean inQueryOrder) {
        this.key = key;
        this.value = value;
        this.inQueryOrder = inQueryOrder;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long (whole numbers), Double, Boolean, Map, List (children keyed 0..n-1) or null. */
    public Object getValue() {
        return toJava(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.toObject(toJava(value), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) value;
            List<String> keys = new ArrayList<>();
            for (Object k : m.keySet()) keys.add((String) k);
            if (!inQueryOrder) keys.sort(Query::compareKeys);
            for (String k : keys) out.add(new DataSnapshot(k, m.get(k), false));
        }
        return out;
    }

    private static Object toJava(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> m = (Map<?, ?>) v;
        boolean list = true;
        // Only maps keyed exactly "0" to "n-1" become lists here. The Firebase SDK also turns any
        // map whose keys are all integers, with the largest below twice their count, into a list
        // padded with nulls.
        for (int i = 0; i < m.size() && list; i++) list = m.containsKey(String.valueOf(i));
        if (list) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < m.size(); i++) out.add(toJava(m.get(String.valueOf(i))));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), toJava(e.getValue()));
        return out;
    }
}
