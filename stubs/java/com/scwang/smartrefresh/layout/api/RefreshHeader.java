// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a view that SmartRefreshLayout shows above
// its content while it is pulled down and while it refreshes.
package com.scwang.smartrefresh.layout.api;

/**
 * This interface is empty here, while the library's header interface declares the callbacks the
 * layout drives.
 */
public interface RefreshHeader {
}
