package com.velvenia.neets.util;

import android.support.v7.widget.RecyclerView;

public class ListViewUtls {

    /**
     * True when the list is scrolled to its end.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }
}
