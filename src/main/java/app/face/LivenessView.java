/*
 * Marker type for liveness views, declaring no methods of its own.
 */
package app.face;

public interface LivenessView {
}
