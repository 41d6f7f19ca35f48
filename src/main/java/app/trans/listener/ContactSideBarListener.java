package app.trans.listener;

import com.evvinia.sdkwallet.activity.trans.ContactPersonActivity;
import com.evvinia.sdkwallet.ui.SideBar;

public class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener {

    public final ContactPersonActivity activity;

    public ContactSideBarListener( ContactPersonActivity activity ) {
        this.activity = activity;
    }

    /**
     * Scrolls the contact list to the first row of the touched letter. Before the contacts have
     * loaded there is no adapter, and a letter without rows leaves the list where it is.
     */
    @Override
    public void onTouchingLetterChanged( String letter ) {
        if (activity.contactAdapter == null) {
            return;
        }
        int position = activity.contactAdapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.contactList.setSelection(position);
        }
    }
}
