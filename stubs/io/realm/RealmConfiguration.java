// Stand-in for Realm Java (io.realm:realm-android-library): names the store a Realm opens.
package io.realm;

public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    /**
     * In this stub the Builder works before Realm.init. In Realm Java the Builder throws until
     * init has run; here that check is made in Realm.getInstance instead.
     */
    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder name(String name) {
            if (name == null || name.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + version);
            this.schemaVersion = version;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
