/*
 * Tree row for one theme within a web search result: it shows fixed bracketed text, then the theme
 * name and its auxiliary info, plus the number of series the theme carries.
 */
package com.velvenia.neets.activity.detail;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.velvenia.neets.R;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.ViewHolder;

import java.util.List;

public class WebThemesItemParent extends TreeItem<NewWebSeachBean.ListBean.ThemesBean> {

    @Override
    protected int initLayoutId() {
        return R.layout.video_themes_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The theme name and the auxiliary info are joined with no separator.
        holder.setText(R.id.tv_website_name, "【合集】" + data.getThemeName() + data.getAuxiliaryInfo());
        final List<NewWebSeachBean.ListBean.ThemesBean.SeriesBean> series = data.getSeries();
        // With null series the count text is cleared.
        if (series != null) {
            // The count is the size of the series list held in the bound data.
            holder.setText(R.id.tv_site_num, String.valueOf(series.size()));
        } else {
            holder.setText(R.id.tv_site_num, "");
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.getView(R.id.constraintLayout_parent);
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (series != null) {
                    if (series.size() == 1) {
                    }
                }
            }
        });
    }
}
