package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Tab titles of a ViewPager in a row that scrolls sideways when there are more titles than fit;
 * the selected title is scrolled to the middle. The page events are handed on to the
 * OnNaPageChangeListener.
 */
public class NavitationFollowScrollLayout extends HorizontalScrollView {

    private NavitationLayout titles;
    private ViewPager viewPager;
    private OnNaPageChangeListener naPageChangeListener;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (naPageChangeListener != null) {
                naPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            scrollToTitle(position);
            if (naPageChangeListener != null) {
                naPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (naPageChangeListener != null) {
                naPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public NavitationFollowScrollLayout(Context context) {
        this(context, null);
    }

    public NavitationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        titles = new NavitationLayout(context);
        titles.wrapTitles = true;
        addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows titles for viewPager, starting at its current page. Colours are colour resources,
     * sizes are in sp; textPaddingDp pads each title left and right, titleMinWidthDp is the
     * least width of a title; between titles a divider of dividerColor, dividerWidth pixels
     * wide, leaving dividerPaddingTop and dividerPaddingBottom pixels above and below it.
     */
    public void setViewPager(Context context, String[] titleTexts, ViewPager viewPager, int unselectColor, int selectColor,
                             int unselectSize, int selectSize, int textPaddingDp, boolean selectBold, int dividerColor,
                             float dividerWidth, float dividerPaddingTop, float dividerPaddingBottom, int titleMinWidthDp) {
        float density = context.getResources().getDisplayMetrics().density;
        titles.textPadding = (int) (textPaddingDp * density);
        titles.tabMinWidth = (int) (titleMinWidthDp * density);
        titles.setDivider(context.getResources().getColor(dividerColor), dividerWidth, dividerPaddingTop, dividerPaddingBottom);
        titles.setViewPager(context, titleTexts, viewPager, unselectColor, selectColor, unselectSize, selectSize,
                viewPager.getCurrentItem(), 0, selectBold);
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void setBgLine(Context context, int heightDp, int colorRes) {
        titles.setBgLine(context, heightDp, colorRes);
    }

    /**
     * The line under the selected title, as wide as the title.
     */
    public void setNavLine(Context context, int heightDp, int colorRes) {
        titles.setNavLine(context, heightDp, colorRes, viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void removetitle() {
        titles.removeTitles();
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener listener) {
        this.naPageChangeListener = listener;
    }

    private void scrollToTitle(int position) {
        View title = titles.getTitleView(position);
        if (title != null) {
            smoothScrollTo(title.getLeft() + title.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    public interface OnNaPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
