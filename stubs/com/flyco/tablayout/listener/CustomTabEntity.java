// Stand-in for FlycoTabLayout 2.1.2 (com.flyco.tablayout:FlycoTabLayout_Lib): listener.CustomTabEntity,
// one tab of a CommonTabLayout (title, selected and unselected icon).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
