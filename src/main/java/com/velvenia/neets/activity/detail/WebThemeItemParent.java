/*
 * Tree group row for one web search result: it shows the result's name and its label as a row of
 * tag chips, and it expands into one WebThemesItemParent child per theme in the result.
 */
package com.velvenia.neets.activity.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseApplication;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeItemGroup;
import com.velvenia.neets.views.recyclerview.ViewHolder;

import java.util.List;

public class WebThemeItemParent extends TreeItemGroup<NewWebSeachBean.ListBean> {

    @Override
    protected int initLayoutId() {
        return R.layout.web_theme_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.website_name, data.getName());
        LinearLayout tagLinear = (LinearLayout) holder.getView(R.id.video_play_type);
        // The holder may be reused, so chips from an earlier binding are removed before new ones
        // are added.
        tagLinear.removeAllViews();
        //类型
        if (StringUtil.isNotEmpty(data.getLabel())) {
            // The label is split on single spaces and empty pieces are skipped, so "A  B" gives
            // two chips. Each chip is made from the application context at 10sp with a 24 px left
            // margin.
            String[] rs = data.getLabel().split(" ");
            for (int i = 0; i < rs.length; i++) {
                if (StringUtil.isNotEmpty(rs[i].toString())) {
                    TextView textView = new TextView(BaseApplication.getContext());
                    textView.setText(rs[i].toString());
                    textView.setTextSize(10);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(24, 0, 0, 0);
                    textView.setLayoutParams(params);
                    textView.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.category_select_color));
                    textView.setBackground(BaseApplication.getContext().getResources().getDrawable(R.drawable.video_targ_shap));
                    tagLinear.addView(textView);
                }
            }
        }
        holder.setOnClickListener(R.id.btn_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected List<TreeItem> initChildList(NewWebSeachBean.ListBean data) {
        // ItemHelperFactory creates the child items from data.getThemes(), with this group as
        // their parent.
        return ItemHelperFactory.createTreeItemList(data.getThemes(), WebThemesItemParent.class, this);
    }
}
