/*
 * Handles a click on a ChoiceAdapter item: the clicked view's tag gives its position, which
 * becomes the owner's selection and is passed on to the owner's listener when one is set.
 */
package app.adapter;

import android.view.View;

public class TagClickListener implements View.OnClickListener {

    public final ChoiceAdapter owner;

    public TagClickListener( ChoiceAdapter owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer position. The items list is checked before itemArray, and
        // the selected text and redraw happen only when the position is in range; selectedIndex is
        // stored either way.
        int position = (Integer) v.getTag();
        owner.selectedIndex = position;
        if (owner.items != null && position < owner.items.size()) {
            owner.selectedIndex = position;
            owner.selectedText = owner.items.get(owner.selectedIndex);
            owner.notifyDataSetChanged();
        } else if (owner.itemArray != null && position < owner.itemArray.length) {
            owner.selectedIndex = position;
            owner.selectedText = owner.itemArray[owner.selectedIndex];
            owner.notifyDataSetChanged();
        }
        if (owner.listener != null)
            owner.listener.onItemClick(v, owner.selectedIndex);
    }
}
