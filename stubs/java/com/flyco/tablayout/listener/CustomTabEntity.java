// Stand-in for FlycoTabLayout (not served by any registry): what a tab shows, its title (the app's tabs have no icons).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
