/*
 * Holds one inflated list row, tagged with this holder, and caches its child views by id in a
 * SparseArray so findView searches the hierarchy once per id. The type the caller expects from
 * findView must match the view's real type.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ListItemHolder {

    public final SparseArray<View> views;

    public View itemView;

    public ListItemHolder(Context context, ViewGroup parent, int layoutRes) {
        this.views = new SparseArray<>();
        itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        itemView.setTag(this);
    }


    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }


}
