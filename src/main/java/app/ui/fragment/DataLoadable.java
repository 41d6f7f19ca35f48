/*
 * One-method contract; BaseFragment2 calls loadData once its activity is created.
 */
package app.ui.fragment;

public interface DataLoadable {
    void loadData();
}
