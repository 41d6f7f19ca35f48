/*
 * Shows the choices of one preference as a list. A tap stores the tapped position as the
 * preference's value index and then tells the optional SettingChangedListener, such as
 * CameraControls.
 */
package com.zaltevio.camerasdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zaltevio.camerasdk.data.ShowChoices;
import com.zaltevio.camerasdk.ui.base.BasePopup;

/** A popup that lets the user pick one value of a preference.
 */
public class ListPrefSettingPopup extends BasePopup
    implements AdapterView.OnItemClickListener{

    public static final String TAG = ListPrefSettingPopup.class.getSimpleName();

    public ShowChoices choices;
    public SettingChangedListener listener;

    public ListPrefSettingPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The value is set before the listener runs, so the listener sees the new choice. choices
        // must be assigned before any tap.
        choices.setValueIndex(position);
        if (listener != null) {
            listener.onSettingChanged(choices);
        }
    }

    public void setSettingChangedListener(SettingChangedListener listener) {
        this.listener = listener;
    }

    public interface SettingChangedListener {
        void onSettingChanged(ShowChoices choices);
    }
}
