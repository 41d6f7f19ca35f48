/*
 * Sets up an ItemTouchHelper with its own callback so rows of the pay-account list move only
 * vertically. Each move swaps two entries of the activity's order list and then tells the adapter,
 * so the list and the screen stay in the same order. Dragging starts on a long press once the
 * helper is attached to the RecyclerView.
 */
package sdk.wallet.core.module.payorder;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evvinia.sdkwallet.activity.conbinationpayorder.PaySettingOrderForConbinationPayActivity;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-reorder of the pay-account list: a long press drags a row up or down, the list of the
 * activity is reordered with it; a swipe is reported to the SwipeListener.
 */
public class OrderDragCallback extends ItemTouchHelper {

    public interface SwipeListener {
        void onSwiped(int position);
    }

    public OrderDragCallback(final PaySettingOrderForConbinationPayActivity activity, final SwipeListener swipeListener) {
        super(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag flags are up and down; the swipe flags are 0, so no swipe direction is
                // enabled.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                List list = PaySettingOrderForConbinationPayActivity.getOrderList(activity);
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                // Adapter positions are -1 while a holder is rebinding or being removed. These
                // checks refuse the move instead of letting swap throw.
                if (fromPos < 0 || toPos < 0 || fromPos >= list.size() || toPos >= list.size()) {
                    return false;
                }
                // Moves arrive one step at a time as the row passes each neighbour, so a swap
                // equals a move. For example, dragging A from 0 to 2 in A B C swaps 0 and 1, then
                // 1 and 2, giving B C A.
                Collections.swap(list, fromPos, toPos);
                // notifyItemMoved rather than a full refresh keeps the dragged row's animation
                // going.
                recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                swipeListener.onSwiped(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
    }
}
