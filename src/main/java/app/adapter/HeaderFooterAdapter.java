/*
 * Wraps another RecyclerView adapter and places header rows before its items and footer rows after
 * them, mapping each adapter position to a header, an inner item or a footer. Headers are
 * registered with a layout id and a bind object and get view types counting up from 1000000;
 * footers are stored views whose keys serve as their view types. The view type links the methods:
 * getItemViewType hands it out, onCreateViewHolder uses it to choose how the holder is built, and
 * the grid span lookup uses it to give header and footer rows the full width. Binding a header
 * requires the concrete adapter to be a SupportCardListView.HeaderAdapter.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvinia.sdkwallet.R;

import app.picker.DividerItemDecoration;
import app.picker.SupportCardListView;

import java.util.List;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // startCode of header
    private static final int HEADER_START_CODE = 1000000;
    /**
     * Maps each header's view type to a one-entry map of layout id to bind object; keys are
     * assigned in insertion order, so keyAt(index) returns the header at that list index.
     */
    public SparseArrayCompat<SparseArrayCompat> headers;
    /**
     * Footer views keyed by the view type they report; keyAt returns them in key order, so the
     * keys set their display order, and a key equal to an inner view type would make
     * onCreateViewHolder build that inner type as a footer.
     */
    public SparseArrayCompat<View> footers;
    public RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        headers = new SparseArrayCompat<>(10);
        footers = new SparseArrayCompat<>(10);

        this.innerAdapter = innerAdapter;
    }

    /**
     * Add header with ViewType;
     *
     * @param layoutId layoutId of view
     * @param o        as parameter when viewHolder bind
     */
    public void addHeader(int layoutId, Object o) {
        // Each header gets its own map so its bind object travels with its layout id.
        SparseArrayCompat temp = new SparseArrayCompat<>(10);
        temp.put(layoutId, o);
        // The new key is the current count plus 1000000: the first header gets 1000000 and the
        // second 1000001, so keys rise in the same order as list positions.
        headers.put(headers.size() + HEADER_START_CODE, temp);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Positions run headers, then inner items, then footers: with 2 headers, 5 inner items and 1
     * footer, positions 0–1 are headers, 2–6 inner items and 7 the footer.
     */
    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

    public final int getInnerItemCount() {
        // Zero when no inner adapter is set, so the counts still work before one exists.
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    public boolean isFooterPosition(int position) {
        // Any position at or past headers plus inner items counts as a footer; the upper bound is
        // not checked here.
        return position >= getInnerItemCount() + getHeaderCount();
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header types come from the key at the list index; footers are indexed after subtracting
        // headers and inner items, so position 7 with 2 headers and 5 items is footer index 0.
        if (isHeaderPosition(position)) {
            // 先清理已删除的条目，再按下标取header的key
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());
        }
        // Inner items are shifted down by the header count, so position 4 with 2 headers asks the
        // inner adapter for its item 2.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get a span override; the lookup installed before is kept for ordinary
        // rows, with one span used when there is none.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // A header or footer view type makes the row span the whole grid width.
                    if (headers.get(viewType) != null || footers.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalLookup != null)
                        return originalLookup.getSpanSize(position);
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so header and footer rows are made full-span
        // through their layout params as they attach, judged by the holder's layout position.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are checked before footers and the inner adapter, so a header view type wins
        // over an equal key elsewhere; the holder is built from the layout id stored as the only
        // key of the header's map.
        if (headers.get(viewType, null) != null) {
            return CommonViewHolder.obtain(parent.getContext(), null, parent, headers.get(viewType, null).keyAt(0), -1);
        } else if (footers.get(viewType, null) != null) {
            // Footers wrap the stored View instance rather than a newly inflated one.
            return new CommonViewHolder(parent.getContext(), footers.get(viewType, null));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Reads the layout id and the bind object back from the header's one-entry map.
            int layoutId = headers.get(getItemViewType(position)).keyAt(0);
            CommonViewHolder viewHolder = (CommonViewHolder) holder;
            Object o = headers.get(getItemViewType(position)).get(layoutId);
            // This cast requires the concrete adapter to be a SupportCardListView.HeaderAdapter;
            // any other subclass fails here when a header binds.
            SupportCardListView.HeaderAdapter owner = (SupportCardListView.HeaderAdapter) this;
            // Only this header layout gets data bound: its nested list gets a new card adapter
            // over the bind object, which must be a List, laid out vertically.
            if (layoutId == R.layout.tl_app_item_support_bank_card_head_view_0) {
                RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.recycler_header_view);
                SupportCardListView cardListView = owner.outer;
                SupportCardListView.SupportCardAdapter cardAdapter = cardListView.new SupportCardAdapter(cardListView.context, R.layout.item_hlc_support_card_list, (List) o);
                LinearLayoutManager manager = new LinearLayoutManager(owner.outer.context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(cardAdapter);
                // Without this check each rebind of the header would add another divider.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new DividerItemDecoration(owner.outer.context, 1));
                }
            }
            return;
        }
        // Footer views arrive already built, so nothing is bound for them.
        if (isFooterPosition(position)) {
            return;
        }
        // Inner rows are passed on with the header offset removed.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }
}
