package com.velvenia.neets.views.recyclerview;

import java.util.List;

/**
 * A tree row that has child rows. The children are built from the data when it is set.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> child;

    protected abstract List<TreeItem> initChildList(D data);

    @Override
    public void setData(D data) {
        super.setData(data);
        child = initChildList(data);
    }

    public List<TreeItem> getChild() {
        return child;
    }
}
