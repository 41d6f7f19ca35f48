// Stand-in for KRealmExtensions (com.github.vicpinm:krealmextensions, not served): the Realm
// configurations registered per model class (none unless init is called).
package com.vicpin.krealmextensions;

import io.realm.RealmConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealmConfigStore {
    private static final Map<Class<?>, RealmConfiguration> configurations = new ConcurrentHashMap<>();

    public static void init(Class<?> modelClass, RealmConfiguration configuration) {
        configurations.put(modelClass, configuration);
    }

    public static RealmConfiguration fetchConfiguration(Class<?> modelClass) {
        return configurations.get(modelClass);
    }
}
