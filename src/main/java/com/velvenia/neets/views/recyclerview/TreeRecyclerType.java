package com.velvenia.neets.views.recyclerview;

/**
 * How a tree adapter flattens its groups into rows.
 */
public enum TreeRecyclerType {
    /**
     * Only the top level.
     */
    SHOW_DEFAULT,
    /**
     * Every level, all groups open.
     */
    SHOW_ALL
}
