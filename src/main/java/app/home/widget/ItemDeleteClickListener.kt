/*
 * Forwards a delete tap to the adapter's current listener, passing the two positions stored at
 * bind time, one inner list taken from adapter.groups, and the whole groups list. Nothing happens
 * while the listener is null.
 */
package app.home.widget

import android.view.View

class ItemDeleteClickListener(
    private val adapter: GoodsTrackAdapter,
    private val groupPosition: Int,
    private val childPosition: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: GoodsTrackAdapter.OnItemActionListener? = adapter.listener
        listener?.onItemDelete(
            groupPosition, childPosition,
            adapter.groups[childPosition], adapter.groups
        )

    }

}
