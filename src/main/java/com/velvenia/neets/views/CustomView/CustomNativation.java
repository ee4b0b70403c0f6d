/*
 * Builds its three tabs in code at construction, each taking an equal share of the width. It keeps
 * them in an array indexed from 0 but reports and highlights them by numbers from 1. A tap only
 * calls the listener, and the highlight changes only when the caller passes that number back to
 * setColor.
 */
package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * The floating section bar of the video detail: tabs 1 "剧集", 2 "合集列表" and 3 "全网搜索". A
 * tap reports the tab's number; setColor highlights one tab.
 */
public class CustomNativation extends LinearLayout {

    private static final String[] TITLES = {"剧集", "合集列表", "全网搜索"};
    private TextView[] tabs = new TextView[TITLES.length];
    private OnViewClickListener viewClickListener;

    public CustomNativation(Context context) {
        this(context, null);
    }

    public CustomNativation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A background given in layout attributes is kept; only a bar without one turns white.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.view_white));
        }
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local so each click listener reports its own tab number, 1 to 3.
            final int number = i + 1;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onClickListener(number);
                    }
                }
            });
            // Zero width with weight 1 splits the width evenly across the three tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        // The first tab starts highlighted.
        setColor(1);
    }

    /**
     * Highlights tab number (1 to 3).
     */
    public void setColor(int number) {
        for (int i = 0; i < tabs.length; i++) {
            // A number outside 1 to 3 matches no tab and leaves all three gray.
            boolean selected = i + 1 == number;
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.view_black : R.color.view_gray));
            tabs[i].getPaint().setFakeBoldText(selected);
            // Changing fake bold on the paint does not redraw the text by itself, so the tab is
            // invalidated.
            tabs[i].invalidate();
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onClickListener(int inVew);
    }
}
