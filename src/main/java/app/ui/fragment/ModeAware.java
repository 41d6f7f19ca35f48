/*
 * Marker interface with no methods, implemented by BaseFragment2 and ViewModeManager.
 */
package app.ui.fragment;

public interface ModeAware {
}
