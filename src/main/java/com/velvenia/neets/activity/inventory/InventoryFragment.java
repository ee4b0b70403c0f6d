/*
 * Shows either a login prompt or a two-page pager holding MyInventoryFragment and
 * NewRecommendVideoFragment, chosen from the User stored under "user" in SPUtils. initView wires
 * the views, registers with EventBus and sets this fragment as VideoScrollView's click listener. A
 * LoginSuccessEvent later builds the pager, and a LoginOutEvent brings the prompt back. Tab taps
 * and page swipes share one styling rule: the selected label is black and bold, and the other is
 * gold and plain. Page-view analytics pair every enter with an exit, whether the fragment leaves
 * the screen by pausing or by being hidden.
 */
package com.velvenia.neets.activity.inventory;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseFragment;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.adapter.ViewPagerAdapter;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.views.video.VideoScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InventoryFragment extends BaseFragment implements VideoScrollView.ClickListener {
    private TextView loginOnceButton;
    private TextView myTabText;
    private TextView recTabText;
    private LinearLayout myTabLayout;
    private LinearLayout recTabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private LinearLayout inventoryLayout;
    private RelativeLayout unloginLayout;
    /**
     * Child pages for the pager, page 0 first; the adapter receives this list, so its order sets
     * the page order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public InventoryFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_inventory;
    }

    @Override
    protected void initView(View rootView) {
        //VideoView 的点击回调
        VideoScrollView.setClickListener(this);
        //EventBus的注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        unloginLayout = (RelativeLayout) rootView.findViewById(R.id.unloginLayout);
        //一键登录的按钮
        loginOnceButton = (TextView) rootView.findViewById(R.id.loginOnceBtn);
        //点击事件
        loginOnceButton.setOnClickListener(onTabClickListener);
        loginOnceButton.setEnabled(true);
        //viewpage
        viewPager = (ViewPager) rootView.findViewById(R.id.inventory_viewpager);
        //已登录的布局，内容不为空
        inventoryLayout = (LinearLayout) rootView.findViewById(R.id.inventory_linearlayout);
        //我的清单
        myTabText = (TextView) rootView.findViewById(R.id.my_tv);
        // Page 0 starts out selected, so its label starts bold to match the style onPageSelected
        // gives it.
        myTabText.getPaint().setFakeBoldText(true);
        //推荐
        recTabText = (TextView) rootView.findViewById(R.id.rec_tv);
        //切换我的订阅和推荐的各自点击布局
        myTabLayout = (LinearLayout) rootView.findViewById(R.id.linear_my);
        recTabLayout = (LinearLayout) rootView.findViewById(R.id.linear_rec);
        myTabLayout.setOnClickListener(onTabClickListener);
        recTabLayout.setOnClickListener(onTabClickListener);

        //默认显示我的清单，第一个Fragment
        viewPager.setCurrentItem(0);
        //设置监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every position other than 0 gets the recommendation style, which fits the two
                // pages added to the pager.
                if (position == 0) {
                    //选中第一个fragament
                    myTabText.setTextColor(getResources().getColor(R.color.umeng_black));
                    myTabText.getPaint().setFakeBoldText(true);
                    recTabText.setTextColor(getResources().getColor(R.color.gold_color));
                    recTabText.getPaint().setFakeBoldText(false);
                } else {
                    //选中第二个fragament
                    myTabText.setTextColor(getResources().getColor(R.color.gold_color));
                    myTabText.getPaint().setFakeBoldText(false);
                    recTabText.setTextColor(getResources().getColor(R.color.umeng_black));
                    recTabText.getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //本地获取用户的信息,我的清单不能再登录页面显示
        User spUser = SPUtils.getObject(this.getActivity(), "user", User.class);
        // The pager and its adapter are built only for a stored, logged-in user. Otherwise the
        // viewPager has no adapter until a LoginSuccessEvent arrives.
        if (spUser != null && Boolean.valueOf(spUser.isLogin())) {
            unloginLayout.setVisibility(View.GONE);
            inventoryLayout.setVisibility(View.VISIBLE);
            //进入这个界面只有我的清单和推荐两个fragament
            fragments.add(MyInventoryFragment.newInstance("", ""));
            fragments.add(NewRecommendVideoFragment.newInstance("", ""));
            // getChildFragmentManager is used because the pages are fragments nested inside this
            // one.
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VideoScrollView.setClickListener(null);
    }

    //登录成功的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent event) {
        //登录成功界面的显示
        if (event.isLoginSuccess()) {
            unloginLayout.setVisibility(View.GONE);
            inventoryLayout.setVisibility(View.VISIBLE);
            // The list is cleared first so a repeated login event still leaves exactly two pages,
            // and a fresh adapter then replaces any earlier one.
            fragments.clear();
            fragments.add(MyInventoryFragment.newInstance("", ""));
            fragments.add(NewRecommendVideoFragment.newInstance("", ""));
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    //选项卡切换和未登录一键登陆
    private View.OnClickListener onTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab tap applies the same styling as onPageSelected before switching;
            // setCurrentItem then fires onPageSelected, which styles the labels again when the
            // page actually changes.
            switch (v.getId()) {
                case R.id.linear_my:
                    //我的选项卡，进来默认选中状态
                    myTabText.setTextColor(getResources().getColor(R.color.umeng_black));
                    myTabText.getPaint().setFakeBoldText(true);
                    recTabText.setTextColor(getResources().getColor(R.color.gold_color));
                    recTabText.getPaint().setFakeBoldText(false);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.linear_rec:
                    myTabText.setTextColor(getResources().getColor(R.color.gold_color));
                    myTabText.getPaint().setFakeBoldText(false);
                    recTabText.setTextColor(getResources().getColor(R.color.umeng_black));
                    recTabText.getPaint().setFakeBoldText(true);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.loginOnceBtn:
                    //跳转到登录界面
                    Intent intent = new Intent();
                    // The login button's only effect is to open LoginActivity; the layout switch
                    // happens later, when a LoginSuccessEvent comes back.
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //播放界面的回调，带着showID,去到清单播放页面
    @Override
    public void clickListener(String showID, int flag) {
        // This sends the same extras as HotDramaItem's cover tap: ID is the show id, and FLG is
        // the given flag as a string.
        Intent intent = new Intent();
        intent.putExtra("ID", showID);
        intent.putExtra("FLG", String.valueOf(flag));
        intent.setClass(getActivity(), DramaSheetActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //退出登录的监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(LoginOutEvent event) {
        // Only visibility changes here. The child pages and adapter stay in place until the next
        // LoginSuccessEvent rebuilds them.
        if (event.isLoginOut()) {
            unloginLayout.setVisibility(View.VISIBLE);
            inventoryLayout.setVisibility(View.GONE);
        }
    }

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart("InventoryFragment");
        // A fragment hidden through show/hide reports no enter on resume; onHiddenChanged reports
        // those switches instead.
        if (!isHidden()) {
            SendMessageService.EnterPager("InventoryFragment");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding ends the page view and showing starts a new one, which covers the cases that
        // onResume and onPause skip.
        if (hidden) {
            SendMessageService.ExitPager();
        } else {
            SendMessageService.EnterPager("InventoryFragment");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd("InventoryFragment");
        // An exit is reported only while the fragment is visible, mirroring onResume, so each
        // EnterPager is matched by a single ExitPager.
        if (!isHidden()) {
            SendMessageService.ExitPager();
        }
    }
}
