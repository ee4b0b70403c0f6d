package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * One tab of the bottom bar: an icon over a label. The icon is a state list drawable, so its
 * selected picture shows while the tab is selected; the label turns dark then.
 */
public class TabMenuView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;

    public TabMenuView(Context context) {
        this(context, null);
    }

    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(10);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        clearSelected();
    }

    public void init(int iconRes, String text) {
        iconView.setImageResource(iconRes);
        textView.setText(text);
    }

    public void setSelected() {
        setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.view_black));
    }

    public void clearSelected() {
        setSelected(false);
        textView.setTextColor(getResources().getColor(R.color.view_gray));
    }
}
