// Stand-in for Highlight 1.8 (com.isanwenyu.highlight, zhy.com.highlight): interfaces.HighLightInterface,
// the callbacks of a HighLight.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {
    /** Called once the anchor has been laid out, so highlights can be placed. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the guide overlay is removed. */
    interface OnRemoveCallback {
        void onRemove();
    }
}
