/*
 * Static disclaimer page built on BaseActivity: it supplies the layout and a white tint, and
 * initComponent wires the back button to finish and the feedback link to open FeedbackActivity.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;

/**
 * 免责声明；对内容有异议可由底部进入意见反馈
 */
public class ResponsibilityActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_my_responsibility;
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FeedbackActivity opens on top of this page, so backing out of it returns here.
                startActivity(new Intent(ResponsibilityActivity.this, FeedbackActivity.class));
            }
        });
    }
}
