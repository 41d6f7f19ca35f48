/*
 * Declares one operation that receives the View to set as the empty view.
 */
package app.picker;

import android.view.View;

public interface EmptyViewSetter {
    void setEmptyViewInternal(View emptyView);
}
