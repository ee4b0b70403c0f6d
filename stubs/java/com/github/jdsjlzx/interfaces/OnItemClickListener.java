// Stand-in for LRecyclerView (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Reports a tap on a row of the wrapped adapter; position counts its items only, not the header rows.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
