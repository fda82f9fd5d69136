// Shared part of the Cloud Firestore and Realtime Database stand-ins: maps the app's model classes
// to plain values (Map, List, Long, Double, String, Boolean, Timestamp) and back, by their bean
// properties (public getX/isX/setX methods and public fields, getClass_name -> class_name).
package com.google.firebase.stubs;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BeanMapper {

    private BeanMapper() {
    }

    /** A plain copy of v: whole-number types as Long, other numbers as Double, beans as maps of their properties. */
    public static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        // Short, Byte, BigDecimal and other Number types become Long here, dropping any fraction.
        // Firestore's mapper rejects numbers other than int, long, float and double.
        if (v instanceof Number) return ((Number) v).longValue();
        // Firestore's mapper rejects Character values, while here they become one-character
        // strings.
        if (v instanceof Enum || v instanceof Character) return v.toString();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            // Keys of any type become strings here, while Firestore's mapper rejects maps with
            // non-string keys.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            return out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(toPlain(o));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            // Annotations such as @Exclude, @PropertyName and @DocumentId are not read here,
            // though Firestore's mapper honours them.
            for (Method m : v.getClass().getMethods()) {
                String name = property(m, true);
                if (name != null) out.put(name, toPlain(m.invoke(v)));
            }
            for (Field f : v.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !out.containsKey(f.getName())) {
                    out.put(f.getName(), toPlain(f.get(v)));
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not serialize " + v.getClass().getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /** Converts a plain value to type (a model class, String, a boxed number, Boolean, Timestamp, Map, List or Object). */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object v, Class<T> type) {
        return (T) convert(v, type);
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null || type == Object.class) return v;
        // Values that don't fit are truncated here (a Long of 2^32 + 5 gives 5), while Firestore's
        // mapper throws for a number outside the int range.
        if (type == int.class || type == Integer.class) return number(v, type).intValue();
        if (type == long.class || type == Long.class) return number(v, type).longValue();
        if (type == double.class || type == Double.class) return number(v, type).doubleValue();
        if (type == float.class || type == Float.class) return number(v, type).floatValue();
        if (type == short.class || type == Short.class) return number(v, type).shortValue();
        if (type == boolean.class) type = Boolean.class;
        if (Map.class.isAssignableFrom(type) && v instanceof Map || Collection.class.isAssignableFrom(type) && v instanceof List) {
            return toPlain(v);
        }
        if (type.isInstance(v)) return v;
        if (!(v instanceof Map) || type.isPrimitive() || type.getName().startsWith("java.")) {
            throw new IllegalArgumentException("Can't convert a " + v.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            Object bean = c.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() == null) continue;
                String key = String.valueOf(e.getKey());
                Method setter = null;
                for (Method m : type.getMethods()) {
                    if (key.equals(property(m, false))) setter = m;
                }
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                for (Field f : type.getFields()) {
                    if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())) f.set(bean, convert(e.getValue(), f.getType()));
                }
            }
            return bean;
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not deserialize " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + type.getName(), e);
        }
    }

    private static Number number(Object v, Class<?> type) {
        if (v instanceof Number) return (Number) v;
        throw new IllegalArgumentException("Can't convert a " + v.getClass().getName() + " to " + type.getName());
    }

    /** The property name of a getter (getter true) or setter, or null if m is neither. */
    private static String property(Method m, boolean getter) {
        if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) return null;
        String n = m.getName();
        String rest;
        if (getter) {
            if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class) return null;
            Class<?> r = m.getReturnType();
            if (n.startsWith("get") && n.length() > 3) rest = n.substring(3);
            else if (n.startsWith("is") && n.length() > 2 && (r == boolean.class || r == Boolean.class)) rest = n.substring(2);
            else return null;
        } else {
            if (m.getParameterTypes().length != 1 || !n.startsWith("set") || n.length() <= 3) return null;
            rest = n.substring(3);
        }
        char[] c = rest.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }
}
