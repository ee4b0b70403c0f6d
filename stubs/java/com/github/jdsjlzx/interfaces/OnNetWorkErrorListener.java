// Stand-in for LRecyclerView (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

/**
 * Called when the network-error footer (shown when a load-more finds no network) is tapped.
 */
public interface OnNetWorkErrorListener {

    void reload();
}
