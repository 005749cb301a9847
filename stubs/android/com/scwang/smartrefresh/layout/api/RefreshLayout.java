// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the layout the refresh and
// load-more listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
