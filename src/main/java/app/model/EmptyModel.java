/*
 * Carries no state; its only constructor takes no arguments and does nothing.
 */
package app.model;

public class EmptyModel {

	public EmptyModel() {
	}
}
