// Stand-in for Realm Java (io.realm:realm-android-library): the schema of one model class.
package io.realm;

public class RealmObjectSchema {
    private final Class<?> type;

    RealmObjectSchema(Class<?> type) {
        this.type = type;
    }

    public String getClassName() {
        return type.getSimpleName();
    }

    public boolean hasPrimaryKey() {
        return RealmSchema.primaryKeyOf(type) != null;
    }

    public String getPrimaryKey() {
        String key = RealmSchema.primaryKeyOf(type);
        if (key == null) throw new IllegalStateException(getClassName() + " does not have a primary key.");
        return key;
    }
}
