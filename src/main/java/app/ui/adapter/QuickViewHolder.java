/*
 * Wraps a RecyclerView row and caches child views by id so repeat lookups skip findViewById;
 * setText and setVisible return the holder so calls can be chained.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class QuickViewHolder extends RecyclerView.ViewHolder {

  public final SparseArray<View> views;

  public QuickViewHolder(View view) {
    super(view);
    views = new SparseArray<>();
    new LinkedHashSet<>();
    new LinkedHashSet<>();
    new HashSet<>();
  }

  /**
   * A null lookup is also stored, but reads back as a miss and is searched again next time. The
   * cast is unchecked, so a wrong T fails at the caller with ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  public QuickViewHolder setText(int viewId, CharSequence value) {
    TextView view = getView(viewId);
    view.setText(value);
    return this;
  }

  public QuickViewHolder setVisible(int viewId, boolean visible) {
    View view = getView(viewId);
    // Hiding uses INVISIBLE, so the view still takes layout space.
    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }

  public QuickViewHolder useHelper(BaseItemAdapter adapter) {

    return this;
  }
}
