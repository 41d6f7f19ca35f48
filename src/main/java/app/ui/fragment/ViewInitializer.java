/*
 * Declares two no-argument hooks, setLayout and init.
 */
package app.ui.fragment;

public interface ViewInitializer {
    void setLayout();
    void init();
}
