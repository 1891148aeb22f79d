// Stand-in for Firebase Realtime Database's class mapper: turns values and beans (public getters and
// setters, @PropertyName, @Exclude) into the stored tree of maps, String, Long,
// Double and Boolean, and back. Lists are stored as maps keyed "0", "1", ...
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {}

    static Object toTree(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Double || v instanceof Float) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        // Enums are stored through toString(), so an enum that overrides toString is stored under
        // that text; real Firebase stores name(), which is also what the Enum.valueOf in fromTree
        // expects.
        if (v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) {
                // Keys of any type are turned into text here; real Firebase throws on maps whose
                // keys are not Strings.
                putTree(m, String.valueOf(en.getKey()), en.getValue());
            }
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) v) {
                putTree(m, String.valueOf(i++), item);
            }
        } else {
            // Only public getters here and setters in fromTree are used, but real Firebase also
            // maps public fields both ways. An array has no getters, so it ends up null here,
            // whereas real Firebase refuses arrays.
            for (Method g : v.getClass().getMethods()) {
                String n = g.getName();
                int pre = n.startsWith("get") ? 3 : n.startsWith("is") && g.getReturnType() == boolean.class ? 2 : 0;
                if (pre == 0 || n.length() == pre || g.getParameterCount() != 0 || Modifier.isStatic(g.getModifiers())
                        || g.getDeclaringClass() == Object.class || g.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                putTree(m, name(g.getAnnotation(PropertyName.class), n.substring(pre)), invoke(g, v));
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void putTree(Map<String, Object> m, String key, Object value) {
        Object t = toTree(value);
        if (t != null) {
            m.put(key, t);
        }
    }

    private static String name(PropertyName p, String raw) {
        return p != null ? p.value() : Character.toLowerCase(raw.charAt(0)) + raw.substring(1);
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not map " + m, e);
        }
    }

    /** Plain Java copy of a stored tree: maps whose keys are all indices come back as lists. */
    static Object plain(Object t) {
        if (!(t instanceof Map)) {
            return t;
        }
        Map<?, ?> m = (Map<?, ?>) t;
        int max = -1;
        for (Object k : m.keySet()) {
            int i = index((String) k);
            max = i < 0 || max == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(max, i);
        }
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(m.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> en : m.entrySet()) {
            copy.put((String) en.getKey(), plain(en.getValue()));
        }
        return copy;
    }

    /** The index a key stands for, or -1 when it is not a small non-negative integer. */
    static int index(String k) {
        return k.matches("0|[1-9]\\d{0,8}") ? Integer.parseInt(k) : -1;
    }

    static Object fromTree(Object t, Type type) {
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (t == null || c == Object.class) {
            return plain(t);
        }
        if (c == String.class) {
            if (!(t instanceof String)) {
                throw new IllegalStateException("Failed to convert value of type " + t.getClass().getName() + " to String");
            }
            return t;
        }
        if (c == Boolean.class || c == boolean.class) {
            return (Boolean) t;
        }
        if (c == Long.class || c == long.class) {
            return ((Number) t).longValue();
        }
        if (c == Integer.class || c == int.class) {
            // A number outside the int range is truncated silently here, while real Firebase
            // throws for a value that does not fit.
            return ((Number) t).intValue();
        }
        if (c == Double.class || c == double.class) {
            return ((Number) t).doubleValue();
        }
        if (c == Float.class || c == float.class) {
            return ((Number) t).floatValue();
        }
        if (c == Short.class || c == short.class) {
            return ((Number) t).shortValue();
        }
        if (c == Byte.class || c == byte.class) {
            return ((Number) t).byteValue();
        }
        if (c.isEnum()) {
            return enumValue(c, (String) t);
        }
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> en : ((Map<?, ?>) t).entrySet()) {
                map.put((String) en.getKey(), fromTree(en.getValue(), args != null ? args[1] : Object.class));
            }
            return map;
        }
        // Any map is accepted here, and gaps in the indices are dropped, so {"0": a, "2": b} gives
        // [a, b]. Real Firebase gives null at a missing index and throws when the data is not
        // array-like.
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> list = new ArrayList<>();
            Map<Integer, Object> byIndex = new TreeMap<>();
            for (Map.Entry<?, ?> en : ((Map<?, ?>) t).entrySet()) {
                byIndex.put(index((String) en.getKey()), en.getValue());
            }
            for (Object item : byIndex.values()) {
                list.add(fromTree(item, args != null ? args[0] : Object.class));
            }
            return list;
        }
        if (!(t instanceof Map)) {
            throw new IllegalStateException("Can't convert " + t.getClass().getName() + " to " + c.getName());
        }
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(c.getName() + " has no no-argument constructor", e);
        }
        Map<String, Method> setters = new LinkedHashMap<>();
        for (Method s : c.getMethods()) {
            String n = s.getName();
            if (n.startsWith("set") && n.length() > 3 && s.getParameterCount() == 1
                    && !Modifier.isStatic(s.getModifiers()) && !s.isAnnotationPresent(Exclude.class)) {
                setters.put(name(s.getAnnotation(PropertyName.class), n.substring(3)), s);
            }
        }
        for (Map.Entry<?, ?> en : ((Map<?, ?>) t).entrySet()) {
            String key = (String) en.getKey();
            Method s = setters.get(key);
            if (s != null) {
                invoke(s, bean, fromTree(en.getValue(), s.getGenericParameterTypes()[0]));
            }
        }
        return bean;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class c, String name) {
        return Enum.valueOf(c, name);
    }
}
