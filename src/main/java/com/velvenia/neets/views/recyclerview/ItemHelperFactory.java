package com.velvenia.neets.views.recyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds tree rows from beans and flattens a tree into the rows an adapter shows.
 */
public class ItemHelperFactory {

    /**
     * One row of class iClass per bean, each with treeParentItem as its parent. A null list gives
     * an empty list.
     */
    public static List<TreeItem> createTreeItemList(List<?> list, Class<? extends TreeItem> iClass, TreeItemGroup treeParentItem) {
        List<TreeItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (Object bean : list) {
            try {
                TreeItem item = iClass.newInstance();
                item.setParentItem(treeParentItem);
                item.setData(bean);
                items.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(iClass.getName() + " needs a public no-argument constructor", e);
            }
        }
        return items;
    }

    /**
     * The rows in display order: with SHOW_ALL each group is followed by its children, with
     * SHOW_DEFAULT only the given level is shown.
     */
    public static List<TreeItem> getChildItemsWithType(List<TreeItem> items, TreeRecyclerType type) {
        List<TreeItem> rows = new ArrayList<>();
        if (items == null) {
            return rows;
        }
        for (TreeItem item : items) {
            rows.add(item);
            if (type == TreeRecyclerType.SHOW_ALL && item instanceof TreeItemGroup) {
                rows.addAll(getChildItemsWithType(((TreeItemGroup) item).getChild(), type));
            }
        }
        return rows;
    }
}
