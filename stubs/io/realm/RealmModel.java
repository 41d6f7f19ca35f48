// Stand-in for Realm Java (io.realm:realm-android-library): marker interface of stored model classes.
package io.realm;

public interface RealmModel {
}
