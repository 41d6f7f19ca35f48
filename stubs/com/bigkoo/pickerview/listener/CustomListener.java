// Stand-in for Android-PickerView 4.1 (com.contrarywind:Android-PickerView): listener.CustomListener,
// called with the inflated custom layout of a picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
