/*
 * Builds the scrolling detail page of one video as a RecyclerView of up to four rows: a header
 * with the video's facts, then an episode pager, an aggregation list and a web-source tree. Each
 * row's data arrives through its own setter. The three section flags start true, so the count
 * starts at four, and a setter handed empty data clears its flag and removes that row.
 * getItemCount and getItemViewType derive the row layout from those flags alone, and each setter
 * computes its row position from the flags of the sections before it, so that position is right
 * once the earlier sections' setters have run. Static fields carry the context, pager and tree
 * adapters, title and cover between the adapter and its static holder classes.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.ItemSeriesFragment;
import com.velvenia.neets.activity.detail.WebThemeItemParent;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.VideoSourceBean;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomViewPager;
import com.velvenia.neets.views.CustomView.NavitationFollowScrollLayout;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeRecyclerType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Static so the static holder classes can reach it; each constructor call overwrites it for
     * every instance.
     */
    private static Context context;
    /**
     * Pages of the episode pager, handed to seriesPagerAdapter in the constructor and cleared and
     * refilled each time the series row binds.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Static because every SeriesHolder attaches this one adapter to its pager; replaced by each
     * constructor call.
     */
    private static ViewPagerAdapter seriesPagerAdapter;
    private VideoSriesResult seriesResult;
    private String seriesId;
    /**
     * Grows through addAll, so repeated setter calls append to it rather than replace it.
     */
    private ArrayList<VideoSourceBean> aggregationSources = new ArrayList<>();
    /**
     * Set while the header row binds and read when the aggregation row binds. The aggregation
     * adapter therefore gets whatever the header set last, or null before the header has bound.
     */
    private static String videoTitle;
    private static String coverUrl;
    private Activity activity;
    /**
     * All three start true, so the page starts with four rows; the setters only ever clear a flag,
     * never set it back.
     */
    private boolean hasSeries = true, hasAggregation = true, hasWebSource = true;
    /**
     * Assigned by each new WebSourceHolder, so binding fills the tree adapter of the most recently
     * created web-source row.
     */
    private static TreeRecyclerAdapter webSourceAdapter;
    private List<NewWebSeachBean.ListBean> webSources = new ArrayList<>();

    /**
     * The context must be an Activity, since it is cast here and the cast is used for the
     * navigation line in the series row.
     */
    public ItemDetailAdapter(Context mContext, FragmentManager childFragmentManager) {
        context = mContext;
        activity = (Activity) mContext;
        fragmentManager = childFragmentManager;
        seriesPagerAdapter = new ViewPagerAdapter(fragmentManager, fragments);
    }

    private Video video;

    /**
     * The header is always row 0, so it is rebound there whatever the section flags say.
     */
    public void setVideoData(Video video) {
        this.video = video;
        notifyItemChanged(0);
    }

    /**
     * Series is the first section, so it sits at row 1. A result whose list is null or empty
     * clears hasSeries and removes row 1.
     */
    public void setSeriesData(VideoSriesResult seriesResult, String seriesId) {
        this.seriesResult = seriesResult;
        this.seriesId = seriesId;
        List<VideoSeriesBean> list = seriesResult.getList();
        if (list == null || list.size() <= 0) {
            hasSeries = false;
        }
        notifySection(1, hasSeries);
    }

    /**
     * Its row follows the series row: 2 while series is still present, otherwise 1. Empty or null
     * input removes that row.
     */
    public void setAggregationData(ArrayList<VideoSourceBean> aggSources) {
        if (aggSources != null && aggSources.size() > 0) {
            aggregationSources.addAll(aggSources);
        } else {
            hasAggregation = false;
        }
        if (hasSeries) {
            notifySection(2, hasAggregation);
        } else {
            notifySection(1, hasAggregation);
        }
    }

    /**
     * The row position counts the present sections before it: both present gives 3, neither gives
     * 1, and exactly one gives 2.
     */
    public void setWebSourceData(List<NewWebSeachBean.ListBean> list) {
        if (list != null && list.size() > 0) {
            webSources.addAll(list);
        } else {
            hasWebSource = false;
        }
        if (hasSeries && hasAggregation) {
            notifySection(3, hasWebSource);
        } else if (!hasSeries && !hasAggregation){
            notifySection(1, hasWebSource);
        } else {
            notifySection(2, hasWebSource);
        }
    }

    /**
     * A present section's row is rebound. Once its setter has cleared the flag, the row is removed,
     * so the rows after it move up.
     */
    private void notifySection(int position, boolean present) {
        if (present) {
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 0, 2, 3 or 4, and each of those has a case here.
        switch (viewType) {
            case 0:
                holder = new VideoMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_video_message, parent, false));
                break;
            case 2:
                holder = new SeriesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_video_series, parent, false));
                break;
            case 3:
                holder = new AggregationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_video_aggregation, parent, false));
                break;
            case 4:
                holder = new WebSourceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_web_source, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoMessageHolder) {
            if (video != null) {
                // The photos field is a JSON string parsed into a Photo. Its large image URL is
                // kept in coverUrl for the aggregation row as well as loaded into the cover.
                Photo photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {
                });

                if (photo != null && !TextUtils.isEmpty(photo.getLarge())) {
                    coverUrl = photo.getLarge();
                    GlideCacheUtil.getInstance().loadImage(context, coverUrl, ((VideoMessageHolder) holder).coverImage);
                }
                String opState = video.getOpState();
                // opState "0" shows subscribed and not finished, and "1" shows finished and not
                // subscribed. Any other value leaves the icons and labels as the holder already
                // had them.
                if (StringUtil.isNotEmpty(opState) && opState.equals("0")) {//订阅
                    ((VideoMessageHolder) holder).subscribeIcon.setBackgroundResource(R.mipmap.common_subcriber_selected);
                    ((VideoMessageHolder) holder).describeText.setText("已订阅");
                    ((VideoMessageHolder) holder).describeText.setTextColor(context.getResources().getColor(R.color.category_select_color));

                    ((VideoMessageHolder) holder).watchIcon.setBackgroundResource(R.mipmap.ic_is_over);
                    ((VideoMessageHolder) holder).lookText.setText("未看完");
                    ((VideoMessageHolder) holder).lookText.setTextColor(context.getResources().getColor(R.color.umeng_black));
                } else if (StringUtil.isNotEmpty(opState) && opState.equals("1")) {//已看完

                    ((VideoMessageHolder) holder).watchIcon.setBackgroundResource(R.mipmap.icon_video_watched_active);
                    ((VideoMessageHolder) holder).lookText.setText("已看完");
                    ((VideoMessageHolder) holder).lookText.setTextColor(context.getResources().getColor(R.color.category_select_color));

                    ((VideoMessageHolder) holder).subscribeIcon.setBackgroundResource(R.mipmap.ic_subscribe);
                    ((VideoMessageHolder) holder).describeText.setText("订阅");
                    ((VideoMessageHolder) holder).describeText.setTextColor(context.getResources().getColor(R.color.umeng_black));
                }

                // Kept statically for the aggregation adapter built when the aggregation row
                // binds.
                videoTitle = video.getTitle();
                ((VideoMessageHolder) holder).nameText.setText(video.getTitle());
                // Example: hot "120" with rating "8.5" gives "订阅120/8.5分", and with rating "0.0"
                // or "0" just "订阅120". Rating "8.5" with no hot gives "8.5分", and neither gives an
                // empty text.
                if (StringUtil.isNotEmpty(video.getHot()) && StringUtil.isNotEmpty(video.getRating())) {
                    if (video.getRating().equals("0.0") || video.getRating().equals("0")) {
                        ((VideoMessageHolder) holder).ratingText.setText("订阅" + video.getHot());
                    } else {
                        ((VideoMessageHolder) holder).ratingText.setText("订阅" + video.getHot() + "/" + video.getRating() + "分");
                    }
                } else if (StringUtil.isEmpty(video.getRating()) && StringUtil.isNotEmpty(video.getHot())) {
                    ((VideoMessageHolder) holder).ratingText.setText("订阅" + video.getHot());
                } else if (StringUtil.isNotEmpty(video.getRating()) && StringUtil.isEmpty(video.getHot())) {
                    ((VideoMessageHolder) holder).ratingText.setText(video.getRating() + "分");
                } else {
                    ((VideoMessageHolder) holder).ratingText.setText("");
                }

                // Pubdate, subtype text and countries are joined with "/", and genres is added as
                // a fourth part only when it is non-empty.
                if (StringUtil.isNotEmpty(video.getGenres())) {
                    ((VideoMessageHolder) holder).descText.setText(video.getMainlandPubdate() + "/" + video.getSubTypeTxt() + "/" + video.getCountries() + "/" + video.getGenres());
                } else {
                    ((VideoMessageHolder) holder).descText.setText(video.getMainlandPubdate() + "/" + video.getSubTypeTxt() + "/" + video.getCountries());
                }
                // A null subtype falls through to the last branch.
                if ("movie".equals(video.getSubtype())) {
                    ((VideoMessageHolder) holder).episodesText.setText("共1集");
                } else if ("tv".equals(video.getSubtype()) || "animation".equals(video.getSubtype())) {
                    // The counts arrive as decimal strings and are cut to int, e.g. "12.0" and
                    // "24.0" give "更新至12集/共24集". A string that is not numeric throws
                    // NumberFormatException.
                    if (StringUtil.isNotEmpty(video.getCurrentSeries()) && StringUtil.isNotEmpty(video.getEpisodesCount())) {
                        ((VideoMessageHolder) holder).episodesText.setText("更新至" + (new Double(Double.parseDouble(video.getCurrentSeries())).intValue()) + "集/共" + (new Double(Double.parseDouble(video.getEpisodesCount())).intValue()) + "集");
                    }
                } else {
                    // Subtypes other than movie, tv and animation show only the total, e.g. "10.0"
                    // gives "共10集". An empty count leaves the text as it was.
                    if (StringUtil.isNotEmpty(video.getEpisodesCount())) {
                        ((VideoMessageHolder) holder).episodesText.setText("共" + (new Double(Double.parseDouble(video.getEpisodesCount())).intValue()) + "集");
                    }
                }
                ((VideoMessageHolder) holder).updateText.setText(video.getRefreshDesc() + "更新");
                //描述
                ((VideoMessageHolder) holder).actorText.setText(video.getCasts());
                ((VideoMessageHolder) holder).expandText.setText(video.getSummary());

            }
        } else if (holder instanceof SeriesHolder) {
            // Tabs are built only for a non-empty list and a nonzero total. Total must be an
            // integer string, since Integer.valueOf throws NumberFormatException otherwise.
            if (seriesResult != null) {
                String total = seriesResult.getTotal();
                ArrayList<VideoSeriesBean> list = seriesResult.getList();
                if (list != null && list.size() > 0){
                    int size = Integer.valueOf(total);
                    if (size != 0){
                        // size / 10 is integer division, so floor receives an already whole
                        // number. With the remainder test this rounds up to whole tens, e.g. 25
                        // gives v1 2, v2 5 and tabNum 3.
                        double v1 = Math.floor(size / 10);
                        double v2 = size % 10;
                        double tabNum;
                        //说明还有余数，需要多加一个tab
                        if (v2 != 0) {
                            tabNum = v1 + 1;
                        } else {
                            tabNum = v1;
                        }

                        int num = new Double(tabNum).intValue();
                        List<String> titles = new ArrayList<>();
                        fragments.clear();
                        // The loop runs num + 1 times because tab 0 is the extra "最新" page. Total
                        // "25" gives num 3 and titles 最新, 1-10, 11-20, 21-25, while total "20"
                        // gives num 2 and 最新, 1-10, 11-20. The last tab ends at total rather than
                        // i*10.
                        for (int i = 0; i <= num; i++) {
                            if (i == 0 ){
                                // Only the first page receives the fetched list; the others get
                                // null, their index and the same seriesId.
                                fragments.add(ItemSeriesFragment.newInstance(String.valueOf(i),list,seriesId));
                            }else {
                                fragments.add(ItemSeriesFragment.newInstance(String.valueOf(i),null,seriesId));
                            }
                            if (i == 0){
                                titles.add("最新");
                            }else if (i == num ){
                                titles.add(String.valueOf(i*10-9) + "-" + total);
                            }else {
                                titles.add(String.valueOf(i*10-9) + "-" + String.valueOf(i*10));
                            }

                        }
                        String[] strings = new String[titles.size()];
                        for (int i = 0; i < titles.size(); i++) {
                            strings[i] = titles.get(i);
                        }

                        // The pager adapter was given this fragments list in the constructor, so
                        // it is notified after the refill and before the navigation bar is rebuilt
                        // from the titles.
                        seriesPagerAdapter.notifyDataSetChanged();
                        ((SeriesHolder) holder).navigationLayout.removetitle();

                        ((SeriesHolder) holder).navigationLayout.setViewPager(context,strings,((SeriesHolder) holder).viewPager,
                                R.color.userinfo_edit_tip_normal, R.color.umeng_black, 14, 14, 23,
                                true, R.color.category_select_color, 0, 15, 15, 60);
                        ((SeriesHolder) holder).navigationLayout.setBgLine(context,2,R.color.umeng_white);
                        ((SeriesHolder) holder).navigationLayout.setNavLine(activity,2,R.color.category_select_color);
                    }
                }

            }
        } else if (holder instanceof AggregationHolder) {
            // A fresh VideoAggregationAdapter is built on each bind, taking the title and cover
            // that the header row stored.
            if (aggregationSources != null && aggregationSources.size() > 0) {
                ((AggregationHolder) holder).aggregationRecycler.setAdapter(new VideoAggregationAdapter(context,aggregationSources,videoTitle,coverUrl));
            }
        } else if (holder instanceof WebSourceHolder) {
            if (webSources != null && webSources.size() > 0) {
                // The web sources are wrapped as tree items with WebThemeItemParent as the item
                // class and copied into an ArrayList for setDatas. They are shown with type
                // SHOW_ALL on the static tree adapter.
                List<TreeItem> list = ItemHelperFactory.createTreeItemList(webSources, WebThemeItemParent.class, null);
                ArrayList<TreeItem> items = new ArrayList<>();
                items.addAll(list);
                webSourceAdapter.setType(TreeRecyclerType.SHOW_ALL);
                webSourceAdapter.setDatas(items);
                webSourceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rows follow the fixed order header, series, aggregation, web source, with absent sections
     * skipped; their view types are 0, 2, 3 and 4 in that order. Example: with series absent the
     * count is 3, so row 1 is aggregation (3) and row 2 is web source (4).
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        int itemCount = getItemCount();
        if (itemCount == 4) {
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                type = 2;
            } else if (position == 2) {
                type = 3;
            } else {
                type = 4;
            }
        } else if (itemCount == 3) {
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                // Row 1 is series whenever series is present, otherwise aggregation.
                if (hasSeries && hasAggregation) {
                    type = 2;
                } else if (hasSeries && hasWebSource) {
                    type = 2;
                } else if (hasAggregation && hasWebSource) {
                    type = 3;
                } else {
                    type = 0;
                }
            } else if (position == 2) {
                // Row 2 is the second present section: aggregation after series, else web source.
                if (hasSeries && hasAggregation) {
                    type = 3;
                } else if (hasSeries && hasWebSource) {
                    type = 4;
                } else if (hasAggregation && hasWebSource) {
                    type = 4;
                } else {
                    type = 0;
                }
            } else {
                type = 0;
            }

        } else if (itemCount == 2) {
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                // With one section left, row 1 shows whichever flag is still set.
                if (hasSeries) {
                    type = 2;
                } else if (hasAggregation) {
                    type = 3;
                } else {
                    type = 4;
                }
            } else {
                type = 0;
            }
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * One header row plus one per flag still set, e.g. series and web source present gives 3.
     */
    @Override
    public int getItemCount() {
        int itemCount;
        if (hasSeries && hasAggregation && hasWebSource) {
            itemCount = 4;
        } else if ((hasSeries && hasAggregation) || (hasSeries && hasWebSource) || (hasAggregation && hasWebSource)) {
            itemCount = 3;
        } else if (!hasSeries && !hasAggregation && !hasWebSource) {
            itemCount = 1;
        } else {
            itemCount = 2;
        }
        return itemCount;
    }


    /**
     * Views of the header row, all looked up once here and filled in onBindViewHolder.
     */
    static class VideoMessageHolder extends RecyclerView.ViewHolder {
        RoundedImageView coverImage;
        TextView nameText, ratingText, descText, episodesText, updateText, actorText;
        ImageView subscribeIcon, watchIcon;
        LinearLayout describeLayout, watchedLayout, collectLayout, shareLayout;
        TextView describeText,lookText;
        ExpandableTextView expandText;

        public VideoMessageHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.circleImageView);
            nameText = itemView.findViewById(R.id.tv_video_name);
            ratingText = itemView.findViewById(R.id.tv_video_rat);
            descText = itemView.findViewById(R.id.tv_video_describe);
            episodesText = itemView.findViewById(R.id.tv_video_type);
            updateText = itemView.findViewById(R.id.tv_video_state);
            subscribeIcon = itemView.findViewById(R.id.image_subscribe);
            describeLayout = itemView.findViewById(R.id.linearLayout_describe);
            watchIcon = itemView.findViewById(R.id.image_look_video);
            watchedLayout = itemView.findViewById(R.id.linearLayout_watched);
            collectLayout = itemView.findViewById(R.id.linearLayout_clocted);
            shareLayout = itemView.findViewById(R.id.linearLayout_share);
            describeText = itemView.findViewById(R.id.tv_describe);
            lookText = itemView.findViewById(R.id.tv_video_look);
            expandText = itemView.findViewById(R.id.expand_text_view);
            actorText = itemView.findViewById(R.id.video_actor);
        }
    }

    static class SeriesHolder extends RecyclerView.ViewHolder {
        CustomViewPager viewPager;
        NavitationFollowScrollLayout navigationLayout;

        public SeriesHolder(View itemView) {
            super(itemView);
            navigationLayout = itemView.findViewById(R.id.video_desc_navitationLayout);
            viewPager = itemView.findViewById(R.id.video_detail_viewpage);
            // Every series row shares the one static pager adapter built by the constructor.
            viewPager.setAdapter(seriesPagerAdapter);
            viewPager.setOffscreenPageLimit(1);
        }
    }

    static class AggregationHolder extends RecyclerView.ViewHolder {
        RecyclerView aggregationRecycler;

        public AggregationHolder(View itemView) {
            super(itemView);
            aggregationRecycler = itemView.findViewById(R.id.aggregation_recyclerview);
            // The default item params are overridden so aggregation items fill the row's width and
            // wrap their height.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            aggregationRecycler.setLayoutManager(layoutManager);
            aggregationRecycler.setItemAnimator(new DefaultItemAnimator());
        }
    }

    static class WebSourceHolder extends RecyclerView.ViewHolder {
        RecyclerView webSourceRecycler;

        public WebSourceHolder(View itemView) {
            super(itemView);
            webSourceRecycler = itemView.findViewById(R.id.web_source_recycler);
            // Same width-filling, height-wrapping item params as the aggregation list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            webSourceRecycler.setLayoutManager(layoutManager);
            webSourceRecycler.setItemAnimator(new DefaultItemAnimator());
            // The new tree adapter is also stored in the static webSourceAdapter, which
            // onBindViewHolder fills.
            webSourceAdapter = new TreeRecyclerAdapter();
            webSourceRecycler.setAdapter(webSourceAdapter);
        }
    }

}
