package com.velvenia.neets.views.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvenia.neets.Interface.CallBackUtils;
import com.velvenia.neets.R;

/**
 * The discovery page's place for "my subscriptions" while there are none to show: a login
 * prompt, or the picture set by setImage. A tap goes to the LoginViewClickListener registered
 * with CallBackUtils, which logs in or leads to videos to subscribe.
 */
public class LoginView extends LinearLayout {

    private ImageView imageView;
    private View promptView;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_login, this, true);
        imageView = (ImageView) findViewById(R.id.view_login_image);
        promptView = findViewById(R.id.view_login_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CallBackUtils.setCallBackClickListener();
            }
        });
    }

    public void setImage(int imageRes) {
        imageView.setImageResource(imageRes);
        imageView.setVisibility(VISIBLE);
        promptView.setVisibility(GONE);
    }
}
