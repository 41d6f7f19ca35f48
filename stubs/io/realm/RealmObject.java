// Stand-in for Realm Java (io.realm:realm-android-library): base class of the app's model classes.
// Each subclass is entered in the schema when its first instance is made.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public RealmObject() {
        RealmSchema.register(getClass());
    }

    /** An object is valid while it is unmanaged or still stored in its Realm. */
    public static boolean isValid(RealmModel object) {
        return object != null && RealmStore.isValid(object);
    }
}
