/*
 * Holds one RecyclerView row view and caches its child views by id, so repeated lookups skip
 * findViewById. The factory method either inflates a new row and wraps it, or reuses the holder
 * stored as the tag of an existing view and updates its view type. findView and setText2 both go
 * through the same SparseArray cache.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public int viewType;
    public View itemView;
    public SparseArray<View> views;

    public CommonViewHolder(Context context ,View itemView) {
        super(itemView);
        this.itemView=itemView;
        this.views=new SparseArray<>();
    }

    public CommonViewHolder(Context context ,View itemView, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.views = new SparseArray<>();
        this.viewType = viewType;
        // obtain reads this tag back from a reused convertView, so only views built through this
        // constructor can be handed to it later.
        this.itemView.setTag(this);
    }

    /**
     * 工厂方法
     */
    public static CommonViewHolder obtain(Context context,View convertView, ViewGroup parent, int layoutResId, int viewType) {
        if(convertView==null){
            View itemView= LayoutInflater.from(context).inflate(layoutResId,parent,false);

            return new CommonViewHolder(context ,itemView, viewType);

        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.viewType = viewType;

        return holder;
    }

    public void onBind(int position) {

    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findView(int viewId) {
        // The first lookup of an id searches the row and stores the result, and later calls for
        // that id return the stored view.
        View view = views.get(viewId);
        if(view==null){
            view=itemView.findViewById(viewId);
            views.put(viewId,view);
        }

        return (T)view;
    }
    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);

        return this;
    }
}
