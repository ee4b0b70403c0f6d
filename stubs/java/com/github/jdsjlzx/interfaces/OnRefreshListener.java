// Stand-in for LRecyclerView (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

/**
 * Called when the list is pulled down past the header, or on forceToRefresh.
 */
public interface OnRefreshListener {

    void onRefresh();
}
