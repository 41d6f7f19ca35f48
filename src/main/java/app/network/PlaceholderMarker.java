/*
 * Empty class with no fields or methods, carrying no state or behavior.
 */
package app.network;

public class PlaceholderMarker {
}
