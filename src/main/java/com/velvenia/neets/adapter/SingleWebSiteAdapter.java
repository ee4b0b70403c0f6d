/*
 * Lists web sites in a RecyclerView, one card per NewWebSeachBean.ListBean. Each bind rebuilds the
 * card's tag chips from the space-separated label and its theme rows from getThemes, clearing both
 * containers first because holders are reused. Taps on a theme row or on the more button go to one
 * static listener shared by all instances. The listener receives either the theme's details and
 * series list or just the site name.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleWebSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor swaps this empty list for the caller's own list, so the caller's later
     * changes show here after a notify.
     */
    private List<NewWebSeachBean.ListBean> items = new ArrayList<>();
    private Context context;
    private static ItemOnClickListener clickListener;
    private LayoutInflater inflater;

    public SingleWebSiteAdapter(List<NewWebSeachBean.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        RecyclerView.ViewHolder holder = new WebSiteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_video_website_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WebSiteViewHolder) holder).tagLayout.removeAllViews();
        final NewWebSeachBean.ListBean bean = items.get(position);
        // Splits on single spaces and skips empty pieces, so a label "HD  new" gives "HD", "",
        // "new" and two chips; the label must be non-null.
        String[] strings = bean.getLabel().split(" ");
        for (int i = 0; i < strings.length; i++) {
            if (StringUtil.isNotEmpty(strings[i].toString())) {
                TextView view = new TextView(context);
                view.setText(strings[i].toString());
                view.setTextSize(10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are in pixels, while the 10 passed to setTextSize above is in sp.
                layoutParams.setMargins(24, 0, 0, 0);
                view.setLayoutParams(layoutParams);
                view.setTextColor(context.getResources().getColor(R.color.category_select_color));
                view.setBackground(context.getResources().getDrawable(R.drawable.video_targ_shap));
                ((WebSiteViewHolder) holder).tagLayout.addView(view);
            }
        }
        ((WebSiteViewHolder) holder).nameView.setText(bean.getName());
       final List<NewWebSeachBean.ListBean.ThemesBean> lists = bean.getThemes();
        //点击了item或者more，传递必要数据
        ((WebSiteViewHolder)holder).linearLayout.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            // A divider is inflated for each theme but added only between rows: three themes give
            // three rows and two dividers.
            View view = inflater.inflate(R.layout.site_item, null);
            View view1 = inflater.inflate(R.layout.diviler_height, null);
            TextView nameView = view.findViewById(R.id.tv_website_name);
            TextView textView = view.findViewById(R.id.tv_site_num);
            final NewWebSeachBean.ListBean.ThemesBean themesBean = lists.get(i);
            nameView.setText("【合集】" + themesBean.getThemeName() + themesBean.getAuxiliaryInfo());
            // A count of 0 or 1 leaves the count view blank, while 5 shows "5"; each row is
            // freshly inflated, so no old value lingers.
            if (themesBean.getSeriesCount()!=0&&themesBean.getSeriesCount()!=1){
                textView.setText(String.valueOf(themesBean.getSeriesCount()));
            }
            ((WebSiteViewHolder)holder).linearLayout.addView(view);
            if (i + 1 < lists.size()) {
                ((WebSiteViewHolder)holder).linearLayout.addView(view1);
            }
            // Captured for the click handler: its size goes out as allNum while getSeriesCount
            // goes out as childNum, and the theme id fills both id parameters.
            final List<NewWebSeachBean.ListBean.ThemesBean.SeriesBean> series = themesBean.getSeries();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      if (clickListener!=null){
                          clickListener.OnitemClick(themesBean.getThemeName(), themesBean.getDomainName(), bean.getLabel(), themesBean.getThemeId(), themesBean.getThemeId(), themesBean.getVideoUrl(),series.size(),themesBean.getSeriesCount(),series);
                      }
                }
            });
        }
        //查看更多的点击事件
        ((WebSiteViewHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if (clickListener!=null){
                      // The more button passes only the site name.
                      clickListener.OnButtonClick(bean.getName());
                  }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The ids are just positions, so they follow a row's index and not its data.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class WebSiteViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout tagLayout;
        TextView moreButton;
        LinearLayout linearLayout;


        public WebSiteViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.website_name);
            tagLayout = itemView.findViewById(R.id.video_play_type);
            moreButton = itemView.findViewById(R.id.btn_more);
            linearLayout=itemView.findViewById(R.id.linearView);
        }
    }

    public static void setClick(ItemOnClickListener itemOnClickListener) {
        // Static setter, so the most recently set listener serves every instance of this adapter.
        clickListener = itemOnClickListener;
    }

    public interface ItemOnClickListener {
        void OnButtonClick(String name);

        void OnitemClick(String themeName, String domainName, String label, String themeId, String themId, String url,int allNum,int childNum,List<NewWebSeachBean.ListBean.ThemesBean.SeriesBean> seriesBeanList);
    }
}
