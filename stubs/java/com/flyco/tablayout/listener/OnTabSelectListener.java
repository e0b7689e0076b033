// Stand-in for FlycoTabLayout (not served by any registry): a tap on another tab (onTabSelect) or on the
// selected one (onTabReselect).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
