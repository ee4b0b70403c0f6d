// Stand-in for LRecyclerView (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

/**
 * Called when the list is scrolled to its end and more rows may follow.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
