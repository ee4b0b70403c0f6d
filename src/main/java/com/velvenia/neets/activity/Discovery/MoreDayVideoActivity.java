/*
 * Shows seven per-weekday video lists in a ViewPager under a tab bar, one MoreDayVideoFragment per
 * day from Sunday to Saturday, opening on today's tab. The tab labels come from weekLabels with
 * today's entry replaced by "今". The same today - 1 index selects both the first tab shown and the
 * indicator line.
 */
package com.velvenia.neets.activity.Discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.ViewPagerAdapter;
import com.velvenia.neets.views.CustomView.NavitationLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MoreDayVideoActivity extends AppCompatActivity {

    private NavitationLayout navigationLayout;

    private ViewPager viewPager;

    /**
     * Indexed 0 for Sunday through 6 for Saturday, which is Calendar.DAY_OF_WEEK minus one.
     */
    private String[] weekLabels = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Static and overwritten on each initViews call; it holds Calendar.DAY_OF_WEEK, 1 for Sunday
     * through 7 for Saturday.
     */
    private static int today;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_day_video);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.more_daily_viewPager);
        navigationLayout = (NavitationLayout) findViewById(R.id.more_video_navitationLayout);

        TextView textView = (TextView) findViewById(R.id.detail_title);
        textView.setText("每日推荐");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MoreDayVideoActivity.this.finish();
            }
        });
        Calendar calendar = Calendar.getInstance();
        today = calendar.get(Calendar.DAY_OF_WEEK);

        // Example: on a Wednesday today is 4, so index 3 ("三") becomes "今".
        for (int i = 0; i < weekLabels.length; i++) {
            if (today - 1 == i) {
                weekLabels[i] = "今";
            }
        }

        // The order must match weekLabels. Sunday's page passes week "7", while Monday to Saturday
        // pass 1 to 6, so the tab at index i loads that weekday's list.
        fragments.add(MoreDayVideoFragment.newInstance(7 + "", ""));
        fragments.add(MoreDayVideoFragment.newInstance(1 + "", ""));
        fragments.add(MoreDayVideoFragment.newInstance(2 + "", ""));
        fragments.add(MoreDayVideoFragment.newInstance(3 + "", ""));
        fragments.add(MoreDayVideoFragment.newInstance(4 + "", ""));
        fragments.add(MoreDayVideoFragment.newInstance(5 + "", ""));
        fragments.add(MoreDayVideoFragment.newInstance(6 + "", ""));

        ViewPagerAdapter videosViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(videosViewPagerAdapter);


        // today - 1 is the first tab shown; on a Wednesday that is index 3, the fragment for week
        // "3".
        navigationLayout.setViewPager(this, weekLabels, viewPager, R.color.userinfo_edit_tip_normal, R.color.umeng_black, 15,
                15, today - 1, 20, true);


        //导航与背景之间有间隙
        navigationLayout.setBgLine(this, 2, R.color.umeng_white);

        //导航距离底部距离, 颜色
        navigationLayout.setNavLine(this, 2, R.color.category_select_color, today - 1);


    }
}
