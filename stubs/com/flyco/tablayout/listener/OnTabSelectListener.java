// Stand-in for FlycoTabLayout 2.1.2 (com.flyco.tablayout:FlycoTabLayout_Lib): listener.OnTabSelectListener.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
