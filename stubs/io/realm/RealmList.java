// Stand-in for Realm Java (io.realm:realm-android-library): the list type of to-many model fields.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
