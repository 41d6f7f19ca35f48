package app.trans.listener;

import com.evvinia.sdkwallet.activity.trans.ContactPersonActivity;
import com.evvinia.sdkwallet.ui.SideBar;

public class ContactSideBarListener implements SideBar.OnTouchingLetterChangedListener {

    public final ContactPersonActivity activity;

    public ContactSideBarListener( ContactPersonActivity activity ) {
        this.activity = activity;
    }
}
