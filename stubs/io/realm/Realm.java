// Stand-in for Realm Java (io.realm:realm-android-library): an object store kept in memory, one
// store per app data folder and Realm file name. It stores copies of the app's RealmObject
// classes inside write transactions, queries, sorts and deletes them, and copies them back out.
package io.realm;

import android.content.Context;

import io.realm.internal.OsSharedRealm;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    public final OsSharedRealm sharedRealm;
    private final RealmStore store;
    private final RealmConfiguration configuration;
    private final RealmSchema schema = new RealmSchema();
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.sharedRealm = new OsSharedRealm(store);
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    /**
     * Each call builds a new Realm over the in-memory store kept for that path. Realm Java instead
     * hands back a reference-counted instance cached per thread and keeps the data in a file.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        String path = applicationContext.getFilesDir().getAbsolutePath() + "/" + configuration.getRealmFileName();
        return new Realm(configuration, RealmStore.open(path, configuration));
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        store.writeLock.lock();
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWrite();
        store.commit();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkWrite();
        store.cancel();
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Runs the transaction and commits it; an exception cancels every change and is thrown on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
    }

    /**
     * This stub checks no threads, here or anywhere else. Realm Java throws when an instance is
     * used on a thread other than the one that opened it.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object (and of the model objects it links) and returns the stored copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        // The returned copy is a plain object that is itself the stored row, so setting its fields
        // changes the store at once with no transaction check. Realm's managed objects throw when
        // changed outside a write transaction.
        checkWrite();
        checkObject(object);
        String key = RealmSchema.primaryKeyOf(object.getClass());
        if (key != null && findByKey(object, key) != null)
            throw new IllegalArgumentException("Primary key value already exists: " + RealmStore.read(RealmStore.field(object.getClass(), key), object));
        return RealmStore.copy(object, store, new IdentityHashMap<>());
    }

    /** Like copyToRealm, but a stored object with the same primary key is replaced. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        checkObject(object);
        String key = RealmSchema.primaryKeyOf(object.getClass());
        if (key == null)
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        Object old = findByKey(object, key);
        if (old != null) store.delete(old);
        return RealmStore.copy(object, store, new IdentityHashMap<>());
    }

    /** An unmanaged copy of a stored object, with the model objects it links. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        if (object == null || !RealmStore.isManaged(object) || !RealmObject.isValid(object))
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return RealmStore.copy(object, null, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        if (objects == null) return copies;
        for (E object : objects) copies.add(copyFromRealm(object));
        return copies;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) cancelTransaction();
        closed = true;
    }

    RealmStore store() {
        return store;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private void checkObject(Object object) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }

    private Object findByKey(Object object, String key) {
        Field field = RealmStore.field(object.getClass(), key);
        Object value = RealmStore.read(field, object);
        for (Object row : store.rows(object.getClass())) {
            Object other = RealmStore.read(field, row);
            if (value == null ? other == null : value.equals(other)) return row;
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
