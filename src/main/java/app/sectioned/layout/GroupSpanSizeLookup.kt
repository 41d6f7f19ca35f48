package app.sectioned.layout

import androidx.recyclerview.widget.GridLayoutManager
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter

/**
 * Grid spans of a sectioned list: a group's header and footer take the whole row, its items one
 * column each.
 */
class GroupSpanSizeLookup(
    private val adapter: SectionedRecyclerViewAdapter<*, *, *>,
    private val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            layoutManager.spanCount
        } else 1
    }
}
