/*
 * Passes each scroll change to one listener. In the same callback it checks whether the end of the
 * content has come into view and, if so, notifies a second listener. Either listener may be null.
 */
package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A scroll view that reports its scroll position changes and, separately, each arrival at the
 * bottom of its content.
 */
public class CustomScollView extends NestedScrollView {

    private OnScollChangeListener scollChangeListener;
    private OnScollToBottomListener scollToBottomListener;

    public CustomScollView(Context context) {
        super(context);
    }

    public CustomScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScollChangedListener(OnScollChangeListener listener) {
        this.scollChangeListener = listener;
    }

    public void setOnScollToBottomListener(OnScollToBottomListener listener) {
        this.scollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scollChangeListener != null) {
            // The change listener is called before the bottom check.
            scollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // Fires only on a downward scroll whose visible bottom reaches the first child's measured
        // height. Example: content 2000 px tall in an 800 px view fires once t reaches 1200. Later
        // upward moves, or changes that leave t as it was, do not fire.
        if (scollToBottomListener != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            scollToBottomListener.scrollBottom();
        }
    }

    public interface OnScollChangeListener {
        void onScrollChanged(CustomScollView scrollView, int l, int t, int oldl, int oldt);
    }

    public interface OnScollToBottomListener {
        void scrollBottom();
    }
}
