/*
 * Shows the about screen, with the app version and a link to the disclaimer. getContentView and
 * getTintColor give the base class the layout and a white tint. initComponent then wires the
 * views: back closes the screen, the version label shows "V" plus the simple version name, and
 * tapping the disclaimer text opens ResponsibilityActivity.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.views.CustomView.LetterSpacingTextView;

/**
 * 功能描述：关于
 */
public class AboutActivity extends BaseActivity {

    private RelativeLayout backLayout;//返回按钮

    private LetterSpacingTextView letterSpacingTextView;

    private TextView versionTextView;//版本号

    private TextView responsibilityTextView;//免责声明

    /**
     * 返回按钮的点击事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pops this screen and returns to whichever activity launched it.
            finish();
        }
    };


    @Override
    protected int getContentView() {
        return R.layout.activity_my_about;
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected void initComponent() {
        //返回按钮
        backLayout = (RelativeLayout) findViewById(com.velvenia.neets.R.id.backBtn);
        backLayout.setOnClickListener(backClickListener);
        letterSpacingTextView = (LetterSpacingTextView) findViewById(R.id.letterSpacingTextView);
        letterSpacingTextView.setSpacing(1);
        //版本号
        versionTextView = (TextView) findViewById(com.velvenia.neets.R.id.versionTextView);

        // The "V" prefix turns a simple version name such as 2.1.0 into the label V2.1.0.
        versionTextView.setText("V" + VersionUtil.getVersionNameSimple());
        responsibilityTextView = (TextView) findViewById(R.id.responsibility);
        responsibilityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent with no extras, so the disclaimer screen gets nothing from
                // this one.
                Intent responsibilityIntent=new Intent();
                responsibilityIntent.setClass(AboutActivity.this,ResponsibilityActivity.class);
                startActivity(responsibilityIntent);
            }
        });
    }


}
