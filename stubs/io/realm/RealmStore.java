// Stand-in for Realm Java (io.realm:realm-android-library): the in-memory tables behind one Realm
// file (one per app data folder and file name), with the write lock and the rollback copy of a
// transaction.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> stores = new HashMap<>();
    /** Each stored (managed) object and the table that holds it. */
    private static final Map<Object, List<Object>> owners = new IdentityHashMap<>();

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private Map<Class<?>, List<Object>> rollback;
    private long schemaVersion;
    final ReentrantLock writeLock = new ReentrantLock();

    /**
     * This stub compares only the version number when a store is reopened, never the stored
     * classes, and throws IllegalStateException where Realm Java uses its own migration exception.
     */
    static synchronized RealmStore open(String path, RealmConfiguration config) {
        RealmStore store = stores.get(path);
        if (store == null) {
            store = new RealmStore();
            store.schemaVersion = config.getSchemaVersion();
            stores.put(path, store);
        } else if (store.schemaVersion != config.getSchemaVersion()) {
            if (!config.shouldDeleteRealmIfMigrationNeeded())
                throw new IllegalStateException("Migration is required due to schema version " + store.schemaVersion + " -> " + config.getSchemaVersion());
            synchronized (RealmStore.class) {
                store.tables.clear();
            }
            store.schemaVersion = config.getSchemaVersion();
        }
        return store;
    }

    static synchronized boolean isValid(Object object) {
        List<Object> table = owners.get(object);
        return table == null || indexOf(table, object) >= 0;
    }

    static synchronized boolean isManaged(Object object) {
        return owners.containsKey(object);
    }

    private static int indexOf(List<Object> table, Object object) {
        for (int i = 0; i < table.size(); i++) if (table.get(i) == object) return i;
        return -1;
    }

    synchronized List<Object> rows(Class<?> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized void insert(Object row) {
        List<Object> table = tables.get(row.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(row.getClass(), table);
        }
        table.add(row);
        owners.put(row, table);
    }

    synchronized void delete(Object row) {
        List<Object> table = tables.get(row.getClass());
        if (table != null) {
            int i = indexOf(table, row);
            if (i >= 0) table.remove(i);
        }
    }

    synchronized void begin() {
        rollback = new HashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) rollback.put(e.getKey(), new ArrayList<>(e.getValue()));
    }

    synchronized void commit() {
        rollback = null;
    }

    synchronized void cancel() {
        if (rollback == null) return;
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            List<Object> before = rollback.get(e.getKey());
            e.getValue().clear();
            if (before != null) e.getValue().addAll(before);
        }
        rollback = null;
    }

    /** Instance fields of a model class, its own and inherited ones below RealmObject. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + type.getSimpleName());
    }

    static Object read(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(Class<E> type) {
        try {
            java.lang.reflect.Constructor<E> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    /**
     * Copies a model object field by field. Linked model objects and lists of them are copied the
     * same way; with a store given, every copied model object is stored in its own table.
     */
    @SuppressWarnings("unchecked")
    static <E> E copy(E source, RealmStore into, Map<Object, Object> done) {
        // This stub copies an object that is already stored and inserts it again as a new row,
        // unlike Realm Java, which returns an object already managed by the same Realm as it is.
        Object seen = done.get(source);
        if (seen != null) return (E) seen;
        E target = (E) newInstance(source.getClass());
        done.put(source, target);
        for (Field f : fields(source.getClass())) {
            Object value = read(f, source);
            try {
                f.set(target, copyValue(value, into, done));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (into != null) into.insert(target);
        return target;
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value, RealmStore into, Map<Object, Object> done) {
        if (value instanceof RealmModel) return copy(value, into, done);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (Collection<Object>) value) list.add(copyValue(item, into, done));
            return list;
        }
        return value;
    }
}
