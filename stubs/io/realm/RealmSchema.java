// Stand-in for Realm Java (io.realm:realm-android-library): the model classes known to the store,
// with their @PrimaryKey fields.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealmSchema {
    private static final Map<String, Class<?>> classes = new ConcurrentHashMap<>();

    static void register(Class<?> type) {
        classes.put(type.getSimpleName(), type);
    }

    public static Class<?> classOf(String className) {
        return className == null ? null : classes.get(className);
    }

    public static String primaryKeyOf(Class<?> type) {
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return f.getName();
            }
        }
        return null;
    }

    /** The schema of the named class, or null when no such model class is known. */
    public RealmObjectSchema get(String className) {
        Class<?> type = classOf(className);
        return type == null ? null : new RealmObjectSchema(type);
    }
}
