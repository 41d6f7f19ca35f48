/*
 * Forwards each edit of the search text to ContactPersonActivity.applyFilter, using the activity
 * held by the given load task; the other two callbacks do nothing.
 */
package app.trans.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvinia.sdkwallet.activity.trans.ContactPersonActivity;

/**
 * Search field of ContactPersonActivity: every change filters the contact list by name or spelling.
 */
public class FilterTextWatcher implements TextWatcher {

    public ContactPersonActivity.ContactLoadTask task;

    public FilterTextWatcher(ContactPersonActivity.ContactLoadTask task) {
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes the whole current text, not only the changed range.
        ContactPersonActivity.applyFilter(task.activity, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
