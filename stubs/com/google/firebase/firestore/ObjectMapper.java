// Stand-in for Cloud Firestore: converts plain Java objects to document fields and back through their getters and setters.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ObjectMapper {
    private ObjectMapper() {
    }

    /** "getNeLat" → "neLat", "getURL" → "url": the leading capitals of the rest are lowered. */
    private static String propertyName(String methodName, int prefix) {
        char[] c = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
            c[i] = Character.toLowerCase(c[i]);
        }
        return new String(c);
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static boolean has(Method m, Field f, Class<? extends java.lang.annotation.Annotation> a) {
        return (m != null && m.isAnnotationPresent(a)) || (f != null && f.isAnnotationPresent(a));
    }

    /** Maps, lists and plain values stay as they are; any other object becomes a map of its getters. */
    @SuppressWarnings("unchecked")
    static Object toValue(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Date) {
            return v;
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Non-string keys are turned into strings here, while Firestore's mapper throws
                // for them.
                m.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            }
            return m;
        }
        if (v instanceof List) {
            java.util.ArrayList<Object> l = new java.util.ArrayList<>();
            for (Object item : (List<Object>) v) {
                l.add(toValue(item));
            }
            return l;
        }
        return toMap(v);
    }

    static Map<String, Object> toMap(Object pojo) {
        if (pojo instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) toValue(pojo);
            return m;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        // Only getters are read here; Firestore's mapper also serializes public fields.
        for (Method method : pojo.getClass().getMethods()) {
            String n = method.getName();
            int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
            if (prefix == 0 || n.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = propertyName(n, prefix);
            Field f = field(pojo.getClass(), name);
            if (has(method, f, Exclude.class)) {
                continue;
            }
            try {
                Object value = method.invoke(pojo);
                // This uses the client clock at serialization, not the server's write time as in
                // Firestore.
                if (value == null && has(method, f, ServerTimestamp.class)) {
                    value = new Date();
                }
                m.put(name, toValue(value));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + name, e);
            }
        }
        return m;
    }

    /** A new T from its no-argument constructor with each stored field given to its setter. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            // Only setters are filled here; Firestore's mapper also sets public fields.
            for (Method method : type.getMethods()) {
                String n = method.getName();
                if (!n.startsWith("set") || n.length() == 3 || method.getParameterCount() != 1
                        || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String name = propertyName(n, 3);
                if (!data.containsKey(name) || has(method, field(type, name), Exclude.class)) {
                    continue;
                }
                method.invoke(obj, convert(data.get(name), method.getParameterTypes()[0], name));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static Object convert(Object v, Class<?> to, String name) {
        if (v == null) {
            if (to.isPrimitive()) {
                throw new RuntimeException("Field " + name + " is null but " + to + " is primitive");
            }
            return null;
        }
        if ((to == long.class || to == Long.class) && v instanceof Number) return ((Number) v).longValue();
        if ((to == int.class || to == Integer.class) && v instanceof Number) return ((Number) v).intValue();
        if ((to == double.class || to == Double.class) && v instanceof Number) return ((Number) v).doubleValue();
        if ((to == float.class || to == Float.class) && v instanceof Number) return ((Number) v).floatValue();
        if (to == boolean.class && v instanceof Boolean) return v;
        if (to == Date.class && v instanceof Number) return new Date(((Number) v).longValue());
        if (to.isEnum() && v instanceof String) {
            @SuppressWarnings({"unchecked", "rawtypes"}) Object e = Enum.valueOf((Class) to, (String) v);
            return e;
        }
        if (to.isInstance(v)) return v;
        if (v instanceof Map && !to.isInterface()) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) v;
            return toObject(m, to);
        }
        throw new RuntimeException("Field " + name + ": cannot convert " + v.getClass().getName() + " to " + to.getName());
    }
}
