/*
 * Describes a year row in the footprint tree: it shows the year and a divider line, and builds its
 * children from the year's list as DayItemParent items that belong to this group.
 */
package com.velvenia.neets.activity.my;

import com.velvenia.neets.R;
import com.velvenia.neets.model.FootPrintBean;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeItemGroup;
import com.velvenia.neets.views.recyclerview.ViewHolder;

import java.util.List;

public class YearsItemParent extends TreeItemGroup<FootPrintBean.DataBean> {

    @Override
    public List<TreeItem> initChildList(FootPrintBean.DataBean list) {
        // Each entry of list.getList() becomes a DayItemParent, with this group passed in as its
        // parent.
        return ItemHelperFactory.createTreeItemList(list.getList(), DayItemParent.class, YearsItemParent.this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.tree_one;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.tv_tree_one, data.getYear());
        holder.setVisible(R.id.tree_one_line, data.getLineshow());

    }
}
