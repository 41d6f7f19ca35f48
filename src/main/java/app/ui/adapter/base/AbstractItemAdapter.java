/*
 * Declares an empty generic abstract base with no members.
 */
package app.ui.adapter.base;

public abstract class AbstractItemAdapter<T> {



}
