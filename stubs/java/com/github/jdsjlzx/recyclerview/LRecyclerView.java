// Stand-in for LRecyclerView (com.github.jdsjlzx): a support RecyclerView with pull-to-refresh
// and load-more.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * Pulling the list down at its top past the header height calls the OnRefreshListener; coming
 * to rest at its end calls the OnLoadMoreListener (or, with no network, shows the network-error
 * footer, whose tap calls the OnNetWorkErrorListener). refreshComplete ends both; setNoMore
 * shows the no-more footer and stops load-more until setNoMore(false) or the next refresh.
 * The header and footer rows are added by the LRecyclerViewAdapter this list is given.
 */
public class LRecyclerView extends RecyclerView {

    private static final int FOOTER_HIDDEN = -1;
    private static final int FOOTER_LOADING = 0;
    private static final int FOOTER_NO_MORE = 1;
    private static final int FOOTER_NETWORK_ERROR = 2;

    private final LinearLayout refreshHeader;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private final int refreshHeight;
    private String[] footerHints = {"正在加载...", "没有更多了", "网络不给力，点击重试"};
    private int footerState = FOOTER_HIDDEN;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastY;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnNetWorkErrorListener onNetWorkErrorListener;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        refreshHeader = row(context);
        refreshHeader.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshProgress = (ProgressBar) refreshHeader.getChildAt(0);
        refreshText = (TextView) refreshHeader.getChildAt(1);
        footer = row(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
        footerProgress = (ProgressBar) footer.getChildAt(0);
        footerText = (TextView) footer.getChildAt(1);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerState == FOOTER_NETWORK_ERROR) {
                    loadingMore = true;
                    showFooter(FOOTER_LOADING);
                    if (onNetWorkErrorListener != null) {
                        onNetWorkErrorListener.reload();
                    } else if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
        showFooter(FOOTER_HIDDEN);
    }

    /** A centred line with a small spinner and a hint. */
    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 2;
        row.addView(progress, params);
        row.addView(new TextView(context));
        return row;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).refreshHeader = refreshHeader;
            ((LRecyclerViewAdapter) adapter).footerView = footer;
            ((LRecyclerViewAdapter) adapter).loadMoreEnabled = loadMoreEnabled;
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        onNetWorkErrorListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            showFooter(FOOTER_HIDDEN);
        }
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).loadMoreEnabled = enabled;
            getAdapter().notifyDataSetChanged();
        }
    }

    /** The spinner's look; the stand-in has the one system spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The spinner's look; the stand-in has the one system spinner. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        paint(refreshHeader, indicatorColor, hintColor, backgroundColor);
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        paint(footer, indicatorColor, hintColor, backgroundColor);
    }

    private void paint(LinearLayout row, int indicatorColor, int hintColor, int backgroundColor) {
        ((ProgressBar) row.getChildAt(0)).getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), indicatorColor), PorterDuff.Mode.SRC_IN);
        ((TextView) row.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(), hintColor));
        row.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        footerHints = new String[]{loading, noMore, noNetWork};
        showFooter(footerState);
    }

    /** Shows the refreshing header and calls the refresh listener, as a pull does. */
    public void forceToRefresh() {
        if (!refreshing) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    /** Ends a refresh or a load-more: the header closes and the footer leaves its loading state. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
        if (loadingMore) {
            loadingMore = false;
            showFooter(noMore ? FOOTER_NO_MORE : FOOTER_HIDDEN);
        }
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter(noMore ? FOOTER_NO_MORE : FOOTER_HIDDEN);
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        loadingMore = false;
        showFooter(FOOTER_HIDDEN);
        setHeaderHeight(refreshHeight);
        refreshProgress.setVisibility(VISIBLE);
        refreshText.setText("正在刷新...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void showFooter(int state) {
        footerState = loadMoreEnabled ? state : FOOTER_HIDDEN;
        footer.setVisibility(footerState == FOOTER_HIDDEN ? GONE : VISIBLE);
        footerProgress.setVisibility(footerState == FOOTER_LOADING ? VISIBLE : GONE);
        if (footerState != FOOTER_HIDDEN) {
            footerText.setText(footerHints[footerState]);
        }
    }

    private void setHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.requestLayout();
    }

    private boolean canPull() {
        return pullRefreshEnabled && onRefreshListener != null && !refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int height = refreshHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull() && atTop() && (dy > 0 || height > 0)) {
                    height = Math.max(0, (int) (height + dy / 2));
                    setHeaderHeight(height);
                    refreshProgress.setVisibility(GONE);
                    refreshText.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canPull() && height > 0) {
                    if (height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Whether the pull-to-refresh row (row 0) is at the top of the list. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    /** Whether the last row of the wrapped adapter (or the footer) is fully in view. */
    private boolean atEnd() {
        View last = getChildAt(getChildCount() - 1);
        return last != null && getChildAdapterPosition(last) >= getAdapter().getItemCount() - 2
                && getLayoutManager().getDecoratedBottom(last) <= getHeight() - getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && onLoadMoreListener != null && loadMoreEnabled
                && !loadingMore && !noMore && !refreshing && atEnd()) {
            ConnectivityManager manager =
                    (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                showFooter(FOOTER_NETWORK_ERROR);
                return;
            }
            loadingMore = true;
            showFooter(FOOTER_LOADING);
            onLoadMoreListener.onLoadMore();
        }
    }
}
