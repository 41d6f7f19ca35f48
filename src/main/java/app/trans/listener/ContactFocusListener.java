/*
 * Keeps the contact filter field's text at the left and vertically centred on every focus change,
 * in either direction, reaching the field through the load task's activity.
 */
package app.trans.listener;

import android.view.Gravity;
import android.view.View;

import com.evvinia.sdkwallet.activity.trans.ContactPersonActivity;

public class ContactFocusListener implements View.OnFocusChangeListener {

    public final ContactPersonActivity.ContactLoadTask item;

    public ContactFocusListener(ContactPersonActivity.ContactLoadTask item ) {
        this.item = item;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        item.activity.filterEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }
}
