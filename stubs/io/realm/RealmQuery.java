// Stand-in for Realm Java (io.realm:realm-android-library): a query over one model class's stored
// objects, with field conditions, the first match, all matches and a field's maximum.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /**
     * This stub does not check the value's type against the field's type, so a mismatch simply
     * matches nothing, while Realm Java throws on it.
     */
    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(RealmStore.field(type, fieldName));
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // This stub returns a snapshot list taken now, unlike Realm's live RealmResults, which
        // follow later changes to the store.
        realm.checkOpen();
        List<E> matches = new ArrayList<>();
        for (Object row : realm.store().rows(type)) {
            if (matches(row)) matches.add((E) row);
        }
        return new RealmResults<>(realm, type, matches);
    }

    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The largest value of a number field over the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        Field field = RealmStore.field(type, fieldName);
        Number max = null;
        for (E row : findAll()) {
            Object value = RealmStore.read(field, row);
            if (!(value instanceof Number)) continue;
            Number n = (Number) value;
            if (max == null || n.doubleValue() > max.doubleValue()) max = n;
        }
        return max;
    }

    private boolean matches(Object row) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = RealmStore.read(fields.get(i), row);
            Object expected = values.get(i);
            if (actual instanceof Number && expected instanceof Number) {
                if (((Number) actual).doubleValue() != ((Number) expected).doubleValue()) return false;
            } else if (expected == null ? actual != null : !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
