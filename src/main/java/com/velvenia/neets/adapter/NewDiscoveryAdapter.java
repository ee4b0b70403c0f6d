/*
 * Builds the discovery feed by mixing its own row types with one row that is created and bound by
 * a separate RecyclerviewAdapter. The owning screen feeds data in through three entry points. The
 * constructor supplies the drama list. addsubscribelist and subScribeEpty refresh only the
 * subscribe/login row. addbanerlist fills the banner pager. The banner holder is captured during
 * binding so that starPlay can later advance the pager. Click callbacks go through static
 * listeners, so one registration applies to every instance.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvenia.neets.R;
import com.velvenia.neets.model.BannerBean;
import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomViewPager;
import com.velvenia.neets.views.CustomView.ViewPagerScroller;
import com.velvenia.neets.views.index.LoginView;
import com.velvenia.neets.views.video.VideoScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery feed. Three fixed rows come first (banner at 0, subscribe/login at 1, daily picks at 2),
 * then one row per entry in dramaList starting at position 3.
 */
public class NewDiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int BANNER_LAYOUT = 0;  //轮播图所在布局
    public static final int LOGIN_LAYOUT = 1;  //未登录布局
    public static final int DRAMA_RECOMENT = 2;  //精彩剧集推荐布局
    public static final int DIVIDER = 3; // 分割线
    /**
     * Copied into by addsubscribelist, so later changes to the caller's list do not show here.
     */
    private ArrayList<SubscribeBean.ListBean> subscribeList = new ArrayList<>();
    /**
     * Server-side total shown as "全部(N)"; it can be larger than subscribeList.size().
     */
    private int subscribeCount = 0;
    private ArrayList<DiscoveryDramaBean.ListBean> dramaList = new ArrayList<>();
    /**
     * The most recently bound banner row; starPlay does nothing until the banner has been bound at
     * least once.
     */
    private BannerViewHolder bannerHolder;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Used only to create and bind the row at position 2.
     */
    private RecyclerviewAdapter dailyAdapter;
    /**
     * Static, so the last listener set is shared by all instances and outlives any single adapter.
     */
    private static OnClickListener dramaCollectListener;
    private static AllSubClickListener allSubClickListener;

    private Context context;

    public NewDiscoveryAdapter(Context context, ArrayList<DiscoveryDramaBean.ListBean> dramaList) {
        this.context = context;
        bannerAdapter = new BannerPagerAdapter( context);
        // The context must be a FragmentActivity, or the casts here throw ClassCastException.
        dailyAdapter = new RecyclerviewAdapter(new VirtualLayoutManager(context), (Activity) context, ((FragmentActivity) context).getSupportFragmentManager());
        // The caller's list is kept by reference, so changes the caller makes later need a notify
        // call before they appear.
        this.dramaList = dramaList;
    }

    public void addsubscribelist(ArrayList<SubscribeBean.ListBean> list, int count) {
        subscribeList.clear();
        subscribeList.addAll(list);
        subscribeCount = count;
        // Rebinds only row 1, which re-reads the login state and this list.
        notifyItemChanged(LOGIN_LAYOUT);
    }

    /**
     * subscribeCount is kept. A logged-in user with an empty list then sees the login view with
     * the subscribe image instead of the scroll view.
     */
    public void subScribeEpty() {
        subscribeList.clear();
        notifyItemChanged(LOGIN_LAYOUT);
    }

    public void addbanerlist(List<BannerBean> list) {
        bannerAdapter.setData(list);
        bannerAdapter.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BANNER_LAYOUT:
                holder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_layout, parent, false));
                break;

            case LOGIN_LAYOUT:
                holder = new LoginViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item, parent, false));
                break;
            case DRAMA_RECOMENT:
                holder = new DramaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_horizontal_item, parent, false));
                break;
            case DIVIDER:
                // The view type is mapped to the daily adapter's own type, and onBindViewHolder
                // later routes the resulting holder back to dailyAdapter.
                holder = dailyAdapter.onCreateViewHolder(parent, RecyclerviewAdapter.DAILY_RECOMMENDATION);
                break;
        }
        return holder;
    }

    /**
     * Each call moves the banner one page forward from its current page.
     */
    public void starPlay() {
        if (bannerHolder != null && bannerAdapter != null) {
            int currentItem = bannerHolder.viewPager.getCurrentItem();
            bannerHolder.viewPager.setCurrentItem(currentItem + 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            bannerHolder = (BannerViewHolder) holder;
            ((BannerViewHolder) holder).viewPager.setAdapter( bannerAdapter);
            ((BannerViewHolder) holder).viewPager.setCurrentItem(1073741823);
            // A new scroller with a 1000 ms page animation is attached every time the banner row
            // is bound.
            ViewPagerScroller viewPagerScroller = new ViewPagerScroller(context);
            viewPagerScroller.setScrollDuration(1000);
            viewPagerScroller.initViewPagerScroll(((BannerViewHolder) holder).viewPager);
        } else if (holder instanceof LoginViewHolder) {  //对登录状态进行判断，进行数据填充并显示
            // The login state is read from stored preferences under "user" on every bind. A
            // missing user and a logged-out user both show the login view.
            User user = SPUtils.getObject(context, "user", User.class);
            if (user != null) {
                if (user.isLogin()) {
                    ((LoginViewHolder) holder).loginView.setVisibility(View.GONE);
                    ((LoginViewHolder) holder).videoScrollView.setVisibility(View.VISIBLE);
                    ((LoginViewHolder) holder).videoScrollView.setTitle("我的订阅");
                    ((LoginViewHolder) holder).videoScrollView.setImage(R.mipmap.icon_my_subscribe);
                    ((LoginViewHolder) holder).videoScrollView.setData(subscribeList, context, 0);
                    ((LoginViewHolder) holder).videoScrollView.setAllButtonClickListener(new VideoScrollView.AllButtonClickListener() {
                        @Override
                        public void ClickListener(String name, String image) {
                            // The "全部" button does nothing until setAllSubClickListener has been
                            // called.
                            if (allSubClickListener != null) {
                                allSubClickListener.AllClickListener();
                            }

                        }
                    });
                    // Example: a non-empty list with subscribeCount 12 shows "全部(12)".
                    if (subscribeList != null && subscribeList.size() > 0) {
                        ((LoginViewHolder) holder).videoScrollView.setTotal("全部(" + subscribeCount + ")");
                        ((LoginViewHolder) holder).videoScrollView.setExit();
                    } else {
                        ((LoginViewHolder) holder).loginView.setVisibility(View.VISIBLE);
                        ((LoginViewHolder) holder).videoScrollView.setVisibility(View.GONE);
                        ((LoginViewHolder) holder).loginView.setImage(R.mipmap.icon_login_view_subscribe);
                    }
                    // 这是没有登录的时候
                } else {
                    ((LoginViewHolder) holder).loginView.setVisibility(View.VISIBLE);
                    ((LoginViewHolder) holder).videoScrollView.setVisibility(View.GONE);
                }

            } else {
                ((LoginViewHolder) holder).loginView.setVisibility(View.VISIBLE);
                ((LoginViewHolder) holder).videoScrollView.setVisibility(View.GONE);
            }
        } else if (holder instanceof RecyclerviewAdapter.DailyRecommendationViewHolder) {
            // Passes the outer feed position, which is always 2 for this row.
            dailyAdapter.onBindViewHolder(holder, position);
        } else if (holder instanceof DramaViewHolder) {
            // Skips the three fixed rows: feed position 3 maps to dramaList index 0, and position
            // 7 maps to index 4.
            final DiscoveryDramaBean.ListBean item = dramaList.get(position - 3);
            ((DramaViewHolder) holder).titleView.setText(item.getTitle());

            // A non-empty remark replaces the count; otherwise the label is built from
            // seriesCount, for example 8 gives "8条内容".
            if (StringUtil.isNotEmpty(item.getRemark())) {
                ((DramaViewHolder) holder).totalView.setText(item.getRemark());
            } else {
                ((DramaViewHolder) holder).totalView.setText(item.getSeriesCount() + "条内容");
            }
            // Only state 0 gets the uncollected "收藏" style; every other value is shown as "已收藏".
            if (item.getState() == 0) {
                ((DramaViewHolder) holder).collectButton.setText("收藏");
                ((DramaViewHolder) holder).collectButton.setTextColor(context.getResources().getColor(R.color.umeng_white));
                ((DramaViewHolder) holder).collectButton.setBackground(context.getResources().getDrawable(R.drawable.collect_drama_btn_shape));
            } else {
                ((DramaViewHolder) holder).collectButton.setText("已收藏");
                ((DramaViewHolder) holder).collectButton.setTextColor(context.getResources().getColor(R.color.select_text_color));
                ((DramaViewHolder) holder).collectButton.setBackground(context.getResources().getDrawable(R.drawable.collect_drama_select_btn));
            }
            //发现标签内容
            final List<DiscoveryDramaBean.ListBean.SeriesVosBean> seriesVos = item.getSeriesVos();
            //进行数据填充
            if (seriesVos != null && seriesVos.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A fresh horizontal adapter and layout manager are built on every bind. It
                // receives the drama's id, series count and state along with the episodes.
                DiscoveryDramaItemAdapter recommendSeriesAdapter = new DiscoveryDramaItemAdapter(seriesVos, context, item.getId(), item.getSeriesCount(), item.getState());
                ((DramaViewHolder) holder).recyclerView.setLayoutManager(layoutManager);
                ((DramaViewHolder) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
                ((DramaViewHolder) holder).recyclerView.setAdapter(recommendSeriesAdapter);
                ((DramaViewHolder) holder).recyclerView.setHasFixedSize(true);
                ((DramaViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
            }
            //精彩剧集收藏按钮点击事件
            ((DramaViewHolder) holder).collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dramaCollectListener != null) {
                        // The position passed is the bind-time feed position including the 3-row
                        // offset. For example, the first drama reports 3, not 0.
                        dramaCollectListener.OnClickListener(item, position);
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per drama, so an empty dramaList still yields 3 rows.
        return dramaList.size() + (3);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 gets DIVIDER, which is the daily recommendation row, and every position from
        // 3 onward is a drama row.
        return position == 0 ? BANNER_LAYOUT :
                position == 1 ? LOGIN_LAYOUT : position == 2 ? DIVIDER : DRAMA_RECOMENT;
    }

    public static class DramaViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView totalView;
        RecyclerView recyclerView;
        TextView collectButton;
        View deliverView;
        TextView describeView;


        public DramaViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            totalView = itemView.findViewById(R.id.tv_conent_total);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            collectButton = itemView.findViewById(R.id.btn_colect);
            deliverView = itemView.findViewById(R.id.deliver_view);
            describeView = itemView.findViewById(R.id.tv_describe);
        }
    }

    /**
     * Holds two alternative views, and binding shows exactly one of them depending on login state
     * and subscriptions.
     */
    public static class LoginViewHolder extends RecyclerView.ViewHolder {
        LoginView loginView;
        VideoScrollView videoScrollView;

        public LoginViewHolder(View itemView) {
            super(itemView);
            loginView = itemView.findViewById(R.id.custom_loginView);
            videoScrollView = itemView.findViewById(R.id.login_videoscrollview);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        CustomViewPager viewPager;

        public BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static void setDramaCollectListener(OnClickListener collectListener) {
        dramaCollectListener = collectListener;
    }

    public static void setAllSubClickListener(AllSubClickListener collectListener) {
        allSubClickListener = collectListener;
    }

    /**
     * Receives the clicked drama bean and its feed position, so the outer screen can toggle
     * collection and refresh that row.
     */
    public interface OnClickListener {
        //让外层实现这个方法，说明（等于我传出用户prsent的值，让他知道这个值是谁）
        void OnClickListener(DiscoveryDramaBean.ListBean bean, int position);
    }

    public interface AllSubClickListener {
        void AllClickListener();
    }
}
