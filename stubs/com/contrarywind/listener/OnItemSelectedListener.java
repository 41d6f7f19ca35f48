// Stand-in for Android-PickerView 4.1 wheel (com.contrarywind:wheelview): listener.OnItemSelectedListener.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
