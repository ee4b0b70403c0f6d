package com.velvenia.neets.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the items of a home list: SPACE_DP after every item but the last, to the right
 * in a horizontal list and below in a vertical one.
 */
public class HomeDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 10;
    private int orientation;
    private int space;

    public HomeDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.space = (int) (SPACE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
