package app.chat.ui;

/**
 * Gives the key of the group that a value belongs to.
 */

public interface Grouper<K,V> {
    /**
     * Called once per value. Values that belong to one group must yield equal keys.
     */
    K groupBy(V data);
}
