/*
 * Builds a home feed of four stacked sections managed by vlayout: a rotating banner, a login
 * prompt or subscription strip, a day-of-week pager of daily picks, and a three-column grid of
 * finished videos. Section positions are fixed at 0 to 3, and the view-type constants double as
 * those positions when the update methods call notifyItemChanged. The child adapters for the
 * banner, the end grid and the day pager are built once in the constructor and reattached on every
 * bind. Update methods therefore change shared data and then rebind the owning section. The host
 * supplies data through the add methods and receives "more" taps through the static click
 * listener.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.Discovery.DayFragment;
import com.velvenia.neets.model.BannerBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.views.CustomView.CustomViewPager;
import com.velvenia.neets.views.CustomView.NavitationLayout;
import com.velvenia.neets.views.CustomView.ViewPagerScroller;
import com.velvenia.neets.views.index.LoginView;
import com.velvenia.neets.views.video.VideoScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecyclerviewAdapter extends VirtualLayoutAdapter {
    //轮播图布局id
    public static final int BANNER_LAYOUT = 0;
    //登录历史记录布局id
    public static final int LOGIN_LAYOUT = 1;
    //每日推荐布局id
    public static final int DAILY_RECOMMENDATION = 2;
    //最新完结布局id
    public static final int END_RECOMMENDATION = 3;

    private ViewPagerAdapter dailyPagerAdapter;
    private DailyRecommendationVideoAdapter endVideoAdapter;
    private BannerPagerAdapter bannerAdapter;
    private GridLayoutManager endLayoutManager;
    private FragmentManager fragmentManager;
    private ArrayList<Video> endVideoList;
    private ArrayList<SubscribeBean.ListBean> subscribeList;
    /**
     * Shown as the count in the subscription strip only while subscribeList is non-empty;
     * subScribeEpty leaves it unchanged.
     */
    private int subscribeTotal = 0;
    private List<Fragment> dayFragments;
    /**
     * Tab labels indexed Sunday first to match Calendar.DAY_OF_WEEK minus 1; the constructor
     * overwrites today's entry.
     */
    private String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
    private Activity activity;
    /**
     * Kept from the last banner bind so starPlay can advance that pager; null until the banner is
     * bound.
     */
    private BannerViewHolder bannerViewHolder;
    /**
     * Static, so it holds the day of the week computed by the most recently constructed instance.
     */
    private static int today;
    /**
     * Static, so one listener is shared by all instances and can be set through setClickListener
     * without an instance.
     */
    private static RecyclerviewAdapter.ClickListener itemClickListener;

    /**
     * “更多”按钮点击回调
     */
    public interface ClickListener {
        void clickListener(String type);
    }

    public RecyclerviewAdapter(@NonNull VirtualLayoutManager layoutManager, Activity activity,
                               FragmentManager fragmentManager) {
        super(layoutManager);
        endVideoList = new ArrayList<>();
        subscribeList = new ArrayList<>();
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so today - 1 is the weekDays index;
        // e.g. on a Wednesday today is 4 and weekDays[3] becomes the today label.
        today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < weekDays.length; i++) {
            if (today - 1 == i)
                weekDays[i] = "今";
        }
        bannerAdapter = new BannerPagerAdapter(this.activity);
        endVideoAdapter = new DailyRecommendationVideoAdapter(this.activity, endVideoList, 1, "8");
        dayFragments = new ArrayList<>();
        // One fragment per tab in weekDays order: tab 0 gets argument "7" and tabs 1 to 6 get "1"
        // to "6".
        dayFragments.add(DayFragment.newInstance("7", ""));
        dayFragments.add(DayFragment.newInstance("1", ""));
        dayFragments.add(DayFragment.newInstance("2", ""));
        dayFragments.add(DayFragment.newInstance("3", ""));
        dayFragments.add(DayFragment.newInstance("4", ""));
        dayFragments.add(DayFragment.newInstance("5", ""));
        dayFragments.add(DayFragment.newInstance("6", ""));
        dailyPagerAdapter = new ViewPagerAdapter(this.fragmentManager, dayFragments);

    }

    /**
     * 订阅列表数据
     *
     * @param list  订阅列表
     * @param total 订阅总数
     */
    public void addsubscribelist(ArrayList<SubscribeBean.ListBean> list, int total) {
        // Copies the caller's entries into the adapter's own list, replacing any previous page,
        // then rebinds position 1 (LOGIN_LAYOUT used as a position).
        subscribeList.clear();
        subscribeList.addAll(list);
        subscribeTotal = total;
        notifyItemChanged(LOGIN_LAYOUT);
    }

    public void subScribeEpty() {
        // Leaves subscribeTotal as it was; the rebind takes the empty branch, which shows no
        // total.
        subscribeList.clear();
        notifyItemChanged(LOGIN_LAYOUT);
    }

    /**
     * 轮播图数据
     *
     * @param banerList
     */
    public void addbanerlist(ArrayList<BannerBean> banerList) {
        // Only the banner pager's adapter is notified; the outer item is not rebound.
        bannerAdapter.setData(banerList);
        bannerAdapter.notifyDataSetChanged();
    }

    public void addEndVideoList(List<Video> endVideoList) {
        // Refills the list in place because endVideoAdapter was built over this same list object;
        // position 3 is then rebound, which reattaches that adapter.
        this.endVideoList.clear();
        this.endVideoList.addAll(endVideoList);
        notifyItemChanged(END_RECOMMENDATION);
    }

    public void referEndList(int pos) {
        // pos is a cell index within the end grid, not a position in this outer adapter.
        endVideoAdapter.notifyItemChanged(pos);
    }

    public void starPlay() {
        // Does nothing until the banner has been bound at least once.
        if (null != bannerViewHolder && null != bannerAdapter) {
            int pos = bannerViewHolder.bannerPager.getCurrentItem();
            // Advances one page; ViewPager clamps the requested index to its adapter's count.
            bannerViewHolder.bannerPager.setCurrentItem(pos + 1);
        }
    }

    public static class LoginViewHolder extends RecyclerView.ViewHolder {
        LoginView loginView;
        VideoScrollView videoScrollView;

        public LoginViewHolder(View itemView) {
            super(itemView);
            loginView = itemView.findViewById(R.id.custom_loginView);
            videoScrollView = itemView.findViewById(R.id.login_videoscrollview);

        }
    }

    public static class EndRecommendationViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView moreButton;

        public EndRecommendationViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.btn_more_video);
            recyclerView = itemView.findViewById(R.id.end_recyclerView);
        }
    }

    public static class DailyRecommendationViewHolder extends RecyclerView.ViewHolder {
        NavitationLayout navigationLayout;
        TextView moreButton;
        CustomViewPager viewPager;

        public DailyRecommendationViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.more_video);
            navigationLayout = itemView.findViewById(R.id.navitationLayout);
            viewPager = itemView.findViewById(R.id.daily_viewPager);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        CustomViewPager bannerPager;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.viewPager);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown type; getItemViewType returns just the four constants
        // handled below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BANNER_LAYOUT:
                holder = new BannerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_layout, parent, false));
                break;
            case LOGIN_LAYOUT:
                holder = new LoginViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.login_item, parent, false));
                break;
            case DAILY_RECOMMENDATION:
                holder = new DailyRecommendationViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.daily_recommendation_item, parent, false));
                break;
            case END_RECOMMENDATION:
                holder = new EndRecommendationViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.end_recommendation_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reattaches the shared day-pager adapter on each bind. With an offscreen limit of 3 on
        // each side, the pager keeps up to 7 pages, so all seven day fragments stay loaded. today
        // - 1 selects the tab that the constructor relabelled.
        if (holder instanceof DailyRecommendationViewHolder) {
            ((DailyRecommendationViewHolder) holder).viewPager.setAdapter(dailyPagerAdapter);
            ((DailyRecommendationViewHolder) holder).viewPager.setOffscreenPageLimit(3);
            ((DailyRecommendationViewHolder) holder).navigationLayout.setViewPager(activity, weekDays,
                    ((DailyRecommendationViewHolder) holder).viewPager,
                    R.color.userinfo_edit_tip_normal, R.color.umeng_black, 15, 15,
                    today - 1, 20, true);
            ((DailyRecommendationViewHolder) holder).navigationLayout.setBgLine(activity, 4, R.color.umeng_white);
            ((DailyRecommendationViewHolder) holder).navigationLayout.setNavLine(activity, 2, R.color.category_select_color, today - 1);
            ((DailyRecommendationViewHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The daily section's "more" tap reports type "activity"; without a listener
                    // the tap does nothing.
                    if (null != itemClickListener)
                        itemClickListener.clickListener("activity");
                }
            });
        } else if (holder instanceof EndRecommendationViewHolder) {
            // A fresh three-column manager is made per bind; a layout manager can belong to only
            // one RecyclerView, so sharing one across holders would throw.
            endLayoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
            ((EndRecommendationViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
            ((EndRecommendationViewHolder) holder).recyclerView.setLayoutManager(endLayoutManager);
            ((EndRecommendationViewHolder) holder).recyclerView.setAdapter(endVideoAdapter);
            ((EndRecommendationViewHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The end section reports "fragment" instead, so the listener can tell the two
                    // "more" buttons apart.
                    if (null != itemClickListener)
                        itemClickListener.clickListener("fragment");

                }
            });
        } else if (holder instanceof BannerViewHolder) {
            // Remembered for starPlay.
            bannerViewHolder = (BannerViewHolder) holder;
            ((BannerViewHolder) holder).bannerPager.setAdapter(bannerAdapter);
            // Starts far from both ends of the int range (1073741823), leaving room to page
            // forward with starPlay or back by swiping; the pager clamps this to its adapter's
            // count.
            bannerViewHolder.bannerPager.setCurrentItem(Integer.MAX_VALUE / 2);
            ViewPagerScroller scroller = new ViewPagerScroller(activity);
            // The scroll duration is set on the scroller, which initViewPagerScroll then attaches
            // to the banner pager.
            scroller.setScrollDuration(1000);
            scroller.initViewPagerScroll(bannerViewHolder.bannerPager);
        } else if (holder instanceof LoginViewHolder) {
            // The stored user is re-read on every bind, so notifyItemChanged(LOGIN_LAYOUT) after a
            // login or logout updates this section.
            User user = SPUtils.getObject(activity, "user", User.class);
            // A missing stored user is handled the same way as a logged-out one: the login view is
            // shown and the subscription strip is hidden.
            if (user != null) {
                if (user.isLogin()) {
                    ((LoginViewHolder) holder).loginView.setVisibility(View.GONE);
                    ((LoginViewHolder) holder).videoScrollView.setVisibility(View.VISIBLE);
                    ((LoginViewHolder) holder).videoScrollView.setTitle("我的订阅");
                    ((LoginViewHolder) holder).videoScrollView.setImage(R.mipmap.icon_my_subscribe);
                    ((LoginViewHolder) holder).videoScrollView.setData(subscribeList, activity, 0);
                    // With entries, the label shows the stored total, e.g. a total of 12 gives
                    // "全部(12)"; otherwise the total is blanked and the strip is emptied.
                    if (subscribeList != null && subscribeList.size() > 0) {
                        ((LoginViewHolder) holder).videoScrollView.setTotal("全部(" + subscribeTotal + ")");
                        ((LoginViewHolder) holder).videoScrollView.setExit();
                    } else {
                        ((LoginViewHolder) holder).videoScrollView.setTotal("");
                        ((LoginViewHolder) holder).videoScrollView.setEmpty();
                        ((LoginViewHolder) holder).videoScrollView.removeviews();
                    }
                } else {
                    ((LoginViewHolder) holder).loginView.setVisibility(View.VISIBLE);
                    ((LoginViewHolder) holder).videoScrollView.setVisibility(View.GONE);
                }
            } else {
                ((LoginViewHolder) holder).loginView.setVisibility(View.VISIBLE);
                ((LoginViewHolder) holder).videoScrollView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are fixed: 0 is the banner, 1 the login section, 2 the daily section, and 3 or
        // any later position the end grid.
        if (position == 0) {
            return BANNER_LAYOUT;
        } else if (position == 1) {
            return LOGIN_LAYOUT;
        } else if (position == 2) {
            return DAILY_RECOMMENDATION;
        } else {
            return END_RECOMMENDATION;
        }

    }

    @Override
    public int getItemCount() {
        // The total item count is the sum across all layout helpers; with no helpers it is 0.
        List<LayoutHelper> layoutHelpers = getLayoutHelpers();
        int count = 0;
        if (null != layoutHelpers) {
            for (int i = 0; i < layoutHelpers.size(); i++) {
                int c = layoutHelpers.get(i).getItemCount();
                count += c;
            }
        }
        return count;
    }

    /**
     * Static setter, so the listener applies to every instance.
     */
    public static void setClickListener(ClickListener clickListener) {
        itemClickListener = clickListener;
    }
}
