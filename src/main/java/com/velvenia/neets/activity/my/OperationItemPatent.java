/*
 * Renders one footprint operation row as a tree group. Its layout shows the bean's operate text
 * and toggles a divider line. Its children are built from the bean's items as ItemOneParent
 * entries, with this group as their parent.
 */
package com.velvenia.neets.activity.my;

import com.velvenia.neets.R;
import com.velvenia.neets.model.FootPrintBean;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeItemGroup;
import com.velvenia.neets.views.recyclerview.ViewHolder;

import java.util.List;

public class OperationItemPatent extends TreeItemGroup<FootPrintBean.DataBean.ListBeanX.ListBean> {

    @Override
    protected int initLayoutId() {
        return R.layout.tree_three;
    }

    @Override
    protected List<TreeItem> initChildList(FootPrintBean.DataBean.ListBeanX.ListBean listBean) {
        return ItemHelperFactory.createTreeItemList(listBean.getItems(), ItemOneParent.class, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.tv_tree_three, data.getOperateTxt());
        // data is the ListBean bound to this group, and getLineshow decides whether the divider
        // line is visible.
        holder.setVisible(R.id.tree_three_line, data.getLineshow());
    }
}
