/*
 * A tree group node for one day in a footprint list. Its children are built from the day's list as
 * OperationItemPatent items. Its tree_two row shows the formatted date and shows or hides two
 * connector lines together.
 */
package com.velvenia.neets.activity.my;

import com.velvenia.neets.R;
import com.velvenia.neets.model.FootPrintBean;
import com.velvenia.neets.util.DateUtil;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeItemGroup;
import com.velvenia.neets.views.recyclerview.ViewHolder;

import java.util.List;

public class DayItemParent extends TreeItemGroup<FootPrintBean.DataBean.ListBeanX> {
    @Override
    protected List<TreeItem> initChildList(FootPrintBean.DataBean.ListBeanX data) {
        return ItemHelperFactory.createTreeItemList(data.getList(), OperationItemPatent.class, this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.tree_two;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The numeric dateTime is turned into a string before DateUtil.getFormatTime3 formats it.
        holder.setText(R.id.tv_tree_two, DateUtil.getFormatTime3(String.valueOf(data.getDateTime())));
        holder.setVisible(R.id.tree_two_line_one, data.getLineshow());
        holder.setVisible(R.id.tree_two_line_two, data.getLineshow());
    }
}
