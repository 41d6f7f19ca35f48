// Stand-in for Realm Java (io.realm:realm-android-library): the handle of an open Realm's store.
package io.realm.internal;

public class OsSharedRealm {
    private final Object store;

    public OsSharedRealm(Object store) {
        this.store = store;
    }

    public Object getStore() {
        return store;
    }
}
