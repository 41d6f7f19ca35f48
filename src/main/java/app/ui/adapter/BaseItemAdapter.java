/*
 * All header views share one vertical LinearLayout that takes position 0 as a single row, so
 * getHeaderLayoutCount is 0 or 1 however many headers were added. getItemCount, getItemViewType,
 * onBindViewHolder and the click handler all shift by that count, and subclasses only see data
 * entries through convert. A null list becomes a new empty ArrayList; any other list is kept by
 * reference, so changes to it still need a notify call.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter that inflates one item layout per data entry and lets the subclass fill it in
 * convert. Header views come before the entries (layout position = entry index + header count);
 * the item click listener receives the entry index.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<QuickViewHolder> {

  public static final int TYPE_HEADER = 0x10000111;

  public interface OnItemClickListener {
    void onItemClick(BaseItemAdapter adapter, View view, int adapterPosition);
  }

  public int layoutResId;
  public List data;
  public LinearLayout headerLayout;
  public OnItemClickListener onItemClickListener;

  public BaseItemAdapter(int layoutResId, List data) {
    this.layoutResId = layoutResId;
    this.data = data == null ? new ArrayList() : data;
  }

  public abstract void convert(QuickViewHolder holder, Object item);

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  public void addHeaderView(View header) {
    if (headerLayout == null) {
      headerLayout = new LinearLayout(header.getContext());
      headerLayout.setOrientation(LinearLayout.VERTICAL);
      // RecyclerView layout params let the container be bound as a full-width row of this list.
      headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    headerLayout.addView(header);
    // The first header raises the item count from n to n + 1, so everything is refreshed.
    notifyDataSetChanged();
  }

  public int getHeaderLayoutCount() {
    return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
  }

  public List getData() {
    return data;
  }

  @Override
  public int getItemCount() {
    return data.size() + getHeaderLayoutCount();
  }

  @Override
  public int getItemViewType(int position) {
    // Entries all share type 0; only position 0 with a non-empty header container is TYPE_HEADER.
    return position < getHeaderLayoutCount() ? TYPE_HEADER : 0;
  }

  @Override
  public QuickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_HEADER) {
      // A view can have only one parent, so the container is detached from any earlier holder
      // before reuse.
      if (headerLayout.getParent() instanceof ViewGroup) {
        ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
      }
      return new QuickViewHolder(headerLayout);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    final QuickViewHolder holder = new QuickViewHolder(view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Read at click time, so a moved row still reports its current entry; with a header,
        // position 3 gives entry 2, and NO_POSITION (-1) falls below 0 and is ignored.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (onItemClickListener != null && position >= 0 && position < data.size()) {
          onItemClickListener.onItemClick(BaseItemAdapter.this, v, position);
        }
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(QuickViewHolder holder, int position) {
    if (getItemViewType(position) == TYPE_HEADER) {
      return;
    }
    // With a header present, position 1 binds entry 0.
    convert(holder, data.get(position - getHeaderLayoutCount()));
  }
}
