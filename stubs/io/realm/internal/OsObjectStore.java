// Stand-in for Realm Java (io.realm:realm-android-library): schema lookups on an open store.
package io.realm.internal;

import io.realm.RealmSchema;

public class OsObjectStore {

    /** The primary key field of the named class, or null when it has none. */
    public static String getPrimaryKeyForObject(OsSharedRealm sharedRealm, String className) {
        Class<?> type = RealmSchema.classOf(className);
        return type == null ? null : RealmSchema.primaryKeyOf(type);
    }
}
