package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab titles of a ViewPager with a line under the selected one. Tapping a title turns to
 * its page; turning the pages moves the line and highlights the page's title. Below the titles
 * lies an optional full-width background line.
 */
public class NavitationLayout extends LinearLayout {

    private LinearLayout titleLayout;
    private View bgLine;
    private View navLine;
    private TextView[] titleViews = new TextView[0];
    private ViewPager viewPager;
    private int unselectColor, selectColor, unselectSize, selectSize;
    private boolean selectBold;
    /**
     * Width of the line under the title in pixels; 0 makes it as wide as the title.
     */
    private int lineWidth;
    /**
     * Set by NavitationFollowScrollLayout: titles keep their own width, at least tabMinWidth,
     * instead of sharing the whole width.
     */
    boolean wrapTitles;
    int tabMinWidth;
    int textPadding;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            moveNavLine(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTitle(position);
        }
    };

    public NavitationLayout(Context context) {
        this(context, null);
    }

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(HORIZONTAL);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout lineLayout = new FrameLayout(context);
        bgLine = new View(context);
        lineLayout.addView(bgLine, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        navLine = new View(context);
        lineLayout.addView(navLine, new FrameLayout.LayoutParams(0, 0, Gravity.BOTTOM));
        addView(lineLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (viewPager != null) {
                    moveNavLine(viewPager.getCurrentItem(), 0);
                }
            }
        });
    }

    /**
     * Shows titles for viewPager and opens it at currentIndex. The colours are colour resources,
     * the sizes are in sp, lineWidthDp is the width of the line under the selected title and
     * selectBold makes the selected title bold.
     */
    public void setViewPager(Context context, String[] titles, ViewPager viewPager, int unselectColor, int selectColor,
                             int unselectSize, int selectSize, int currentIndex, int lineWidthDp, boolean selectBold) {
        this.unselectColor = context.getResources().getColor(unselectColor);
        this.selectColor = context.getResources().getColor(selectColor);
        this.unselectSize = unselectSize;
        this.selectSize = selectSize;
        this.selectBold = selectBold;
        this.lineWidth = dp(lineWidthDp);
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        titleLayout.removeAllViews();
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView titleView = new TextView(context);
            titleView.setText(titles[i]);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(textPadding, dp(8), textPadding, dp(8));
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavitationLayout.this.viewPager.setCurrentItem(index);
                }
            });
            LayoutParams params;
            if (wrapTitles) {
                titleView.setMinWidth(tabMinWidth);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            }
            titleLayout.addView(titleView, params);
            titleViews[i] = titleView;
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (currentIndex >= 0 && currentIndex < titles.length) {
            viewPager.setCurrentItem(currentIndex);
        }
        selectTitle(viewPager.getCurrentItem());
    }

    /**
     * The full-width line under the titles, heightDp high.
     */
    public void setBgLine(Context context, int heightDp, int colorRes) {
        bgLine.getLayoutParams().height = dp(heightDp);
        bgLine.setBackgroundColor(context.getResources().getColor(colorRes));
        bgLine.requestLayout();
    }

    /**
     * The line under the selected title, heightDp high, put under title currentIndex.
     */
    public void setNavLine(Context context, int heightDp, int colorRes, int currentIndex) {
        navLine.getLayoutParams().height = dp(heightDp);
        navLine.setBackgroundColor(context.getResources().getColor(colorRes));
        navLine.requestLayout();
        moveNavLine(currentIndex, 0);
    }

    public void setCurrentViewpager(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    void removeTitles() {
        titleLayout.removeAllViews();
        titleViews = new TextView[0];
    }

    /**
     * Between titles a line dividerWidth pixels wide, leaving paddingTop and paddingBottom pixels
     * free above and below it; a width of 0 leaves no line.
     */
    void setDivider(int color, float dividerWidth, float paddingTop, float paddingBottom) {
        if (dividerWidth <= 0) {
            titleLayout.setShowDividers(SHOW_DIVIDER_NONE);
            return;
        }
        GradientDrawable line = new GradientDrawable();
        line.setColor(color);
        line.setSize((int) dividerWidth, 1);
        titleLayout.setDividerDrawable(new InsetDrawable(line, 0, (int) paddingTop, 0, (int) paddingBottom));
        titleLayout.setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    View getTitleView(int position) {
        return position >= 0 && position < titleViews.length ? titleViews[position] : null;
    }

    private void selectTitle(int position) {
        for (int i = 0; i < titleViews.length; i++) {
            boolean selected = i == position;
            titleViews[i].setTextColor(selected ? selectColor : unselectColor);
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unselectSize);
            titleViews[i].getPaint().setFakeBoldText(selected && selectBold);
        }
    }

    /**
     * Puts the line under title position, moved offset (0 to 1) of the way to the next title.
     */
    private void moveNavLine(int position, float offset) {
        if (position < 0 || position >= titleViews.length) {
            return;
        }
        View title = titleViews[position];
        float left = title.getLeft();
        float width = title.getWidth();
        if (offset > 0 && position + 1 < titleViews.length) {
            View next = titleViews[position + 1];
            left += (next.getLeft() - title.getLeft()) * offset;
            width += (next.getWidth() - title.getWidth()) * offset;
        }
        int navWidth = lineWidth > 0 ? lineWidth : (int) width;
        if (navLine.getLayoutParams().width != navWidth) {
            navLine.getLayoutParams().width = navWidth;
            navLine.requestLayout();
        }
        navLine.setTranslationX(left + (width - navWidth) / 2);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
