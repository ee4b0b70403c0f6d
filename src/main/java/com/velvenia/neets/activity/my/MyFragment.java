/*
 * Builds the personal-center screen: initView binds the row views to one shared click listener and
 * draws the new-message badge from a stored flag. initData then fills the profile header from the
 * User stored in SPUtils under "user" and registers the fragment on the EventBus. The same
 * loadUserInfo refresh runs again on a login event, a profile-edit event and a result code of 1,
 * while MsgTypeNum and BadgeEvent subscriptions redraw or hide the badge over the notice button.
 * Rows that need a login send a logged-out or absent user to LoginActivity with request code 1001.
 * Resume, pause and hidden changes report paired page enter and exit events.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseFragment;
import com.velvenia.neets.activity.community.NoticeCenterActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.detail.ProblemWebviewActivity;
import com.velvenia.neets.activity.personal.PersonalActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MyFragment extends BaseFragment {

    private RelativeLayout userInfoLayout;
    private RelativeLayout historyRecordLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout mobileLayout;
    private TextView nickNameTextView;
    private TextView signTextView;
    private RelativeLayout responsiblyLayout;
    private RoundedImageView userLogoImageView;
    private RelativeLayout searchBtnLayout;
    /**
     * Badge drawn over searchBtnLayout. It is null until first shown, and on each redraw the old
     * badge is hidden before a new one replaces it.
     */
    private Badge badge;

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_my;
    }

    @Override
    protected void initView(View view) {
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.userInfoLayout);
        userInfoLayout.setOnClickListener(clickListener);
        historyRecordLayout = (RelativeLayout) view.findViewById(R.id.historyRecordLayout);
        historyRecordLayout.setOnClickListener(clickListener);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedbackLayout);
        feedbackLayout.setOnClickListener(clickListener);
        settingLayout = (RelativeLayout) view.findViewById(R.id.settingLayout);
        settingLayout.setOnClickListener(clickListener);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.aboutLayout);
        aboutLayout.setOnClickListener(clickListener);
        mobileLayout = (RelativeLayout) view.findViewById(R.id.mobileLayout);
        mobileLayout.setOnClickListener(clickListener);
        responsiblyLayout=(RelativeLayout)view.findViewById(R.id.responsibly);
        responsiblyLayout.setOnClickListener(clickListener);
        nickNameTextView = (TextView) view.findViewById(R.id.nickNameTextView);
        signTextView = (TextView) view.findViewById(R.id.signTextView);
        userLogoImageView = (RoundedImageView) view.findViewById(R.id.userLogoImageView);
        searchBtnLayout = (RelativeLayout) view.findViewById(R.id.searchBtn);
        searchBtnLayout.setOnClickListener(clickListener);
        // setBadge must run after searchBtnLayout is found, because the badge binds to that view,
        // and initData needs the header views already assigned.
        setBadge();
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initData() {
        loadUserInfo();
        // The isRegistered check stops repeat initView calls from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * With no stored user nothing changes, so the header keeps its layout defaults. An empty
     * nickname leaves the current text in place, while an empty sign is replaced by a fixed
     * placeholder.
     */
    public void loadUserInfo() {
        User user = SPUtils.getObject(getActivity(), "user", User.class);
        if (null != user) {
            String nickNameStr = user.getNickName();
            String signStr = user.getSign();
            String userLogoStr = user.getAvter();
            if (!TextUtils.isEmpty(nickNameStr)) {
                nickNameTextView.setText(nickNameStr);
            }
            if (!TextUtils.isEmpty(signStr)) {
                signTextView.setText(signStr);
            } else {
                signTextView.setText("这个人太懒，什么也没留下~");
            }

            if (!TextUtils.isEmpty(userLogoStr)) {
                // timestamp query bypasses the cached avatar
                userLogoStr += "?" + String.valueOf(System.currentTimeMillis());
                GlideCacheUtil.getInstance().loadUserImage(getActivity(), userLogoStr, userLogoImageView);
            }
        }
    }

    /**
     * Reports a tap on the message box and flags whether either stored unread count (msgTypeNum or
     * msgTypeMsg, both defaulting to 0) is positive; for example, counts of 0 and 0 give unreaded
     * 0, while 0 and 3 give 1.
     */
    public void messageEvent() {
        int typeNum = (int) SPUtils.get(getActivity(), "msgTypeNum", 0);
        int msgType = (int) SPUtils.get(getActivity(), "msgTypeMsg", 0);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("scr", "我的");
            if (typeNum == 0 && msgType == 0) {
                jsonObject.put("unreaded", 0);
            } else if (typeNum > 0 || msgType > 0) {
                jsonObject.put("unreaded", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("我的", "MyFragment", "messageBox", "count", "消息箱", jsonObject);

    }

    /**
     * Delivered on the main thread because loadUserInfo touches views; only an event marked
     * successful refreshes the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent event) {
        if (event.isLoginSuccess()) {
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoEditSuccess(UserInfoEditSuccessEvent event) {

        loadUserInfo();
    }

    /**
     * Switches on resultCode, not requestCode, so any started activity that returns 1 refreshes
     * the header, whether it was opened with 1001 or 1005.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                loadUserInfo();
                break;
        }
    }

    /**
     * Pairs with the registration in initData, so events keep arriving while the fragment is
     * paused or hidden, until it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        UMengUtils.onPageStart("MyFragment");
        // Page enter is reported only while visible. A hidden fragment's resume is skipped so that
        // onHiddenChanged reports it when shown, keeping enter and exit paired.
        if (!isHidden()) {

            SendMessageService.EnterPager("MyFragment");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SendMessageService.ExitPager();

        } else {
            SendMessageService.EnterPager("MyFragment");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd("MyFragment");
        // Mirrors onResume: a hidden fragment already reported its exit in onHiddenChanged, so
        // exiting again here would double it.
        if (!isHidden()) {
            SendMessageService.ExitPager();
        }
    }

    /**
     * Any MsgTypeNum event shows the badge, whatever the event holds. An existing badge is hidden
     * before a fresh QBadgeView is bound, so the old one does not stay drawn underneath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsgTypeNum(MsgTypeNum msgTypeNum) {
        if (badge == null) {
            badge =
                    new QBadgeView(getActivity()).bindTarget(searchBtnLayout).setBadgeNumber(1).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeTextSize(4
                            , true).setGravityOffset(5
                            , -2, true).setBadgeTextColor(Color.parseColor("#E84E40")).stroke(Color.parseColor("#FFFFFF"), 1, true).setShowShadow(false);
        } else {
            badge.hide(true);
            badge =
                    new QBadgeView(getActivity()).bindTarget(searchBtnLayout).setBadgeNumber(1).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeTextSize(4
                            , true).setGravityOffset(5
                            , -2, true).setBadgeTextColor(Color.parseColor("#E84E40")).stroke(Color.parseColor("#FFFFFF"), 1, true).setShowShadow(false);

        }
    }

    /**
     * Shows the badge only when the stored isHasNewMsg flag is true; a false flag leaves any
     * existing badge as it is.
     */
    public void setBadge() {
        if ((boolean) SPUtils.get(getActivity(), "isHasNewMsg", false)) {
            if (badge == null) {
                badge =
                        new QBadgeView(getActivity()).bindTarget(searchBtnLayout).setBadgeNumber(1).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeTextSize(4, true).setGravityOffset(5
                                , -2, true).setBadgeTextColor(Color.parseColor("#E84E40")).stroke(Color.parseColor("#FFFFFF"), 1, true).setShowShadow(false);
            } else {
                badge.hide(true);
                badge =
                        new QBadgeView(getActivity()).bindTarget(searchBtnLayout).setBadgeNumber(1).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeTextSize(4
                                , true).setGravityOffset(5, -2, true).setBadgeTextColor(Color.parseColor("#E84E40")).stroke(Color.parseColor("#FFFFFF"), 1, true).setShowShadow(false);
            }
        }
    }
    /**
     * Only hides: an event whose IsShow is true does nothing, leaving showing to setBadge and
     * getEventMsgTypeNum. The reference is kept, so the next redraw hides it again before
     * replacing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BadgeEvent(BadgeEvent badgeEvent) {
        if(!badgeEvent.IsShow()){
            if (null != badge) {
                badge.hide(true);
            }
        }

    }


    /**
     * Reports a personal-center row tap, with the row's label as the tab value; for example, the
     * history row sends tab 足迹.
     */
    public void dramaEvent(String tab) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("tab", tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("个人中心", "PersonalActivity", "My", "count", "我的", jsonObject);
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The User is reread from storage on every click, so a login finished elsewhere is
            // seen without refreshing a field.
            User user = SPUtils.getObject(getActivity(), "user", User.class);
            switch (view.getId()) {
                // A logged-in user opens PersonalActivity with the User as an extra under request
                // 1005. A logged-out or missing user goes to login under 1001, and that result can
                // refresh the header through onActivityResult.
                case R.id.userInfoLayout:
                    if (null != user) {
                        if (user.isLogin()) {
                            Intent userInfoIntent = new Intent(getActivity(), PersonalActivity.class);
                            userInfoIntent.putExtra("user", user);
                            startActivityForResult(userInfoIntent, 1005);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                    break;
                case R.id.searchBtn:
                    if (null != user) {
                        if (user.isLogin()) {
                            Intent noticeIntent = new Intent(getActivity(), NoticeCenterActivity.class);
                            startActivity(noticeIntent);
                            // Runs after the activity is launched and reads the unread counts as
                            // stored at that moment.
                            messageEvent();
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1001);
                    }

                    break;
                case R.id.historyRecordLayout:
                    if (null != user) {
                        if (user.isLogin()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NewFootPrintActivity.class);
                            startActivity(intent);
                            dramaEvent("足迹");
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                    break;
                case R.id.feedbackLayout:
                    // feedback opens a fixed community topic
                    CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean = new CommunityHomeBean.TopicModulesBean.TopicsBean();
                    topicsBean.setId(23653);

                    Intent topicDetailsIntent = new Intent(getActivity(), TopicDetailsActivity.class);
                    Bundle mBundle = new Bundle();
                    // Only the id is set on the bean, and TopicDetailsActivity receives it as a
                    // Parcelable under topicsBean. Feedback and about need no login.
                    mBundle.putParcelable("topicsBean", topicsBean);
                    topicDetailsIntent.putExtras(mBundle);
                    startActivity(topicDetailsIntent);
                    dramaEvent("反馈");
                    break;
                case R.id.settingLayout:
                    if (null != user) {
                        if (user.isLogin()) {
                            Intent userInfoIntent = new Intent(getActivity(), SettingActivity.class);
                            startActivity(userInfoIntent);
                            dramaEvent("设置");
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                    break;
                case R.id.aboutLayout:
                    Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                    startActivity(aboutIntent);
                    dramaEvent("关于");

                    break;
                case R.id.mobileLayout:
                    if (null != user) {
                        String mobile=user.getPhone();
                        String unionid=user.getUnionid();
                        if (user.isLogin()) {
                           // Branches on which of unionid and phone are present. With both,
                           // isBindMobile is true and the mobile is passed. With only a unionid,
                           // it is false and no mobile is passed. With only a mobile, it is false
                           // and the mobile is passed. With neither, it is false. So isBindMobile
                           // is true only when both are present.
                           if (StringUtil.isNotEmpty(unionid)&&StringUtil.isNotEmpty(mobile)){
                               Intent intent = new Intent(getActivity(), BindMobileActivity.class);
                               intent.putExtra("isBindMobile", true);
                               intent.putExtra("mobile", mobile);
                               startActivity(intent);

                           }else if (StringUtil.isNotEmpty(unionid)&&StringUtil.isEmpty(mobile)){
                               Intent userInfoIntent = new Intent(getActivity(), BindMobileActivity.class);
                               userInfoIntent.putExtra("isBindMobile", false);
                               startActivity(userInfoIntent);

                           }else if (StringUtil.isEmpty(unionid)&&StringUtil.isNotEmpty(mobile)){


                               Intent userInfoIntent = new Intent(getActivity(), BindMobileActivity.class);
                               userInfoIntent.putExtra("isBindMobile", false);
                               userInfoIntent.putExtra("mobile", mobile);
                               startActivity(userInfoIntent);

                           }else {
                               Intent userInfoIntent = new Intent(getActivity(), BindMobileActivity.class);
                               userInfoIntent.putExtra("isBindMobile", false);
                               startActivity(userInfoIntent);

                           }

                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1001);

                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                    break;
                case R.id.responsibly:
                   // Opens a fixed disclaimer page in ProblemWebviewActivity, with a title extra;
                   // no login is needed.
                   Intent intent= new Intent(getActivity(), ProblemWebviewActivity.class);
                           intent.putExtra("URL","https://app.example/disclaimer");
                           intent.putExtra("Title","免责声明");
                           startActivity(intent);
                           break;
            }
        }
    };
}
