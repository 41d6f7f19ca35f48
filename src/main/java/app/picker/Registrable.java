/*
 * Marker interface with no methods; ListenerRegistry implements it.
 */
package app.picker;

public interface Registrable {
}
