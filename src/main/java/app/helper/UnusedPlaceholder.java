/*
 * Empty class with no fields or methods; it does no work.
 */
package app.helper;

public class UnusedPlaceholder {
}
