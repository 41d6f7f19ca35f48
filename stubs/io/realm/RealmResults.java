// Stand-in for Realm Java (io.realm:realm-android-library): the stored objects a query found, which
// can be sorted by a field or deleted from the store.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<?> type;
    private final List<E> rows;

    RealmResults(Realm realm, Class<?> type, List<E> rows) {
        this.realm = realm;
        this.type = type;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final Field field = RealmStore.field(type, fieldName);
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> {
            Comparable x = (Comparable) RealmStore.read(field, a);
            Comparable y = (Comparable) RealmStore.read(field, b);
            int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            return sortOrder == Sort.DESCENDING ? -c : c;
        });
        return new RealmResults<>(realm, type, sorted);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Deletes every object of these results from the store; needs a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        for (E row : rows) realm.store().delete(row);
        return !rows.isEmpty();
    }
}
