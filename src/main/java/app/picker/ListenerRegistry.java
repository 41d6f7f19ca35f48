/*
 * Collects ListenerHolder instances in a hash set. Null is ignored and equal entries are kept
 * once; nothing here reads the set back.
 */
package app.picker;

import com.evvinia.sdkwallet.ui.ListenerHolder;

import java.util.HashSet;

public class ListenerRegistry implements Registrable {
    public final HashSet<ListenerHolder> listeners = new HashSet<>();

    public void addListener(ListenerHolder listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }
}
