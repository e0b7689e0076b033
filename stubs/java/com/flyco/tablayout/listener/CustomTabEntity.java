// Stand-in for FlycoTabLayout (not served by any registry): what a tab shows, its title and its icons (0 for none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
