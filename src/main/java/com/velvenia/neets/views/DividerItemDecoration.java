package com.velvenia.neets.views;

import android.content.Context;

/**
 * The list divider, as drawn by the support library's DividerItemDecoration.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
