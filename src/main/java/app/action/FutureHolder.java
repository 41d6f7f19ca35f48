/*
 * Takes a Future in its constructor, but keeps no reference to it and has no members.
 */
package app.action;

import java.util.concurrent.Future;

public class FutureHolder {
    public FutureHolder(Future<?> future) {
    }
}
