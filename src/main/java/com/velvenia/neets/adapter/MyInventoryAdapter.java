/*
 * Builds a fixed four-row screen on vlayout's VirtualLayoutAdapter: row 0 shows subscribeList, row
 * 1 CreateList, row 2 collectList and row 3 watchList. Each add method copies its data into a list
 * the adapter owns, stores the total string and refreshes only its own row. Each setNo method
 * empties that list and refreshes that row. onBindViewHolder picks the content by position and
 * decides empty or filled from the list, and for rows 0 and 3 also from the total. It sends each
 * row's "all" button to one static AllClickListener shared by every instance.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.views.video.VideoScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyInventoryAdapter extends VirtualLayoutAdapter {

    private Context context;
    /**
     * The lists are filled by clear plus addAll, so later changes to the caller's list do not
     * reach the screen.
     */
    private ArrayList<SubscribeBean.ListBean> subscribeList = new ArrayList<>();
    private ArrayList<Video> watchList = new ArrayList<>();
    private ArrayList<HotListBean> collectList = new ArrayList<>();
    private ArrayList<HotListBean> CreateList = new ArrayList<>();
    /**
     * Totals are kept as strings and shown inside "全部(...)"; rows 0 and 3 also treat a null, empty
     * or "0" total as empty.
     */
    private String subscribeTotal;
    private String watchTotal;
    private String collectTotal;
    private String createTotal;
    /**
     * Style codes passed to setHotVideoList: row 1 uses 0 and row 2 uses 1.
     */
    private static int firstStyle = 0;
    private static int secondStyle = 1;

    public MyInventoryAdapter(@NonNull VirtualLayoutManager layoutManager, Context context) {
        super(layoutManager);
        this.context = context;
    }

    /**
     * datas must not be null, since addAll throws on null; only row 0 is refreshed.
     */
    public void addVideoList(ArrayList<SubscribeBean.ListBean> datas, String subscribeTotal) {
        this.subscribeList.clear();
        this.subscribeList.addAll(datas);
        this.subscribeTotal = subscribeTotal;
        notifyItemChanged(0);
    }

    /**
     * subscribeTotal is left as it was; row 0 still renders empty because its check includes the
     * list size.
     */
    public void setNoVideoData() {
        this.subscribeList.clear();
        notifyItemChanged(0);
    }

    public void addWatchList(ArrayList<Video> datas, String watchTotal) {
        this.watchList.clear();
        this.watchList.addAll(datas);
        this.watchTotal = watchTotal;
        notifyItemChanged(3);
    }

    /**
     * Only the list is cleared and the old total stays. Row 3 still shows empty, because its check
     * also tests the list size.
     */
    public void setNoWatchedData() {
        this.watchList.clear();
        notifyItemChanged(3);
    }

    /**
     * Row 2 renders empty whenever collectList is empty, whatever collectTotal holds.
     */
    public void addCollectionDramaList(ArrayList<HotListBean> datas, String collectTotal) {
        this.collectList.clear();
        this.collectList.addAll(datas);
        this.collectTotal = collectTotal;
        notifyItemChanged(2);
    }

    public void setNoCollectionData() {
        this.collectList.clear();
        notifyItemChanged(2);
    }

    /**
     * The row index in each add and setNo method must match its position branch in
     * onBindViewHolder, or the wrong row is refreshed.
     */
    public void addCreateList(ArrayList<HotListBean> datas, String createTotal) {
        this.CreateList.clear();
        this.CreateList.addAll(datas);
        this.createTotal = createTotal;
        notifyItemChanged(1);
    }

    public void setNOCreateData() {
        this.CreateList.clear();
        notifyItemChanged(1);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, and viewType is ignored.
        RecyclerView.ViewHolder holder = new VideoScrollViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_inventory_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions map to fixed sections, and any position above 3 binds nothing.
        if (position == 0) {
            ((VideoScrollViewHolder) holder).scrollView.setTitle("我的订阅");
            ((VideoScrollViewHolder) holder).scrollView.setData(subscribeList, context, 1);
            ((VideoScrollViewHolder) holder).scrollView.setNoIcon();
            ((VideoScrollViewHolder) holder).scrollView.setAllButtonClickListener(new VideoScrollView.AllButtonClickListener() {
                @Override
                public void ClickListener(String title, String id) {
                    if (allClickListener != null) {
                        allClickListener.AllSubClickListener();
                    }
                }
            });
            // Example: subscribeTotal "5" with three items shows "全部(5)"; a total of "0" or null,
            // or an empty list, instead clears the total and calls setEmpty and removeviews.
            if (TextUtils.isEmpty(subscribeTotal) || subscribeTotal.equals("0") || subscribeList.size() <= 0) {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("");
                ((VideoScrollViewHolder) holder).scrollView.setEmpty();
                ((VideoScrollViewHolder) holder).scrollView.removeviews();
            } else {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("全部(" + subscribeTotal + ")");
                ((VideoScrollViewHolder) holder).scrollView.setExit();
            }
        } else if (position == 1) {
            ((VideoScrollViewHolder) holder).scrollView.setTitle("我的清单");
            ((VideoScrollViewHolder) holder).scrollView.setNoIcon();
            ((VideoScrollViewHolder) holder).scrollView.setAllButtonClickListener(new VideoScrollView.AllButtonClickListener() {
                @Override
                public void ClickListener(String title, String id) {
                    if (allClickListener != null) {
                        // Only row 1 forwards the id the scroll view reports; the other rows drop
                        // both the title and the id.
                        allClickListener.MyDramaClickListener(id);
                    }
                }
            });
            // Rows 1 and 2 decide emptiness from the list alone; when empty, row 1 shows "(创建清单)"
            // in the total slot while row 2 shows nothing.
            if (CreateList.size() == 0) {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("(创建清单)");
                ((VideoScrollViewHolder) holder).scrollView.setEmpty();
                ((VideoScrollViewHolder) holder).scrollView.removeviews();
            } else {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("全部(" + createTotal + ")");
                ((VideoScrollViewHolder) holder).scrollView.setExit();
                ((VideoScrollViewHolder) holder).scrollView.setHotVideoList(CreateList, firstStyle);
            }
        } else if (position == 2) {
            ((VideoScrollViewHolder) holder).scrollView.setTitle("我收藏的清单");
            ((VideoScrollViewHolder) holder).scrollView.setNoIcon();
            ((VideoScrollViewHolder) holder).scrollView.setAllButtonClickListener(new VideoScrollView.AllButtonClickListener() {
                @Override
                public void ClickListener(String title, String id) {
                    if (allClickListener != null) {
                        allClickListener.MyCollectClickListener();
                    }
                }
            });
            if (collectList.size() == 0) {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("");
                ((VideoScrollViewHolder) holder).scrollView.setEmpty();
                ((VideoScrollViewHolder) holder).scrollView.removeviews();
            } else {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("全部(" + collectTotal + ")");
                ((VideoScrollViewHolder) holder).scrollView.setExit();
                ((VideoScrollViewHolder) holder).scrollView.setHotVideoList(collectList, secondStyle);
            }
        } else if (position == 3) {
            ((VideoScrollViewHolder) holder).scrollView.setTitle("已看完");
            ((VideoScrollViewHolder) holder).scrollView.setNoIcon();
            ((VideoScrollViewHolder) holder).scrollView.setVideoList(watchList, context, 2);
            ((VideoScrollViewHolder) holder).scrollView.setAllButtonClickListener(new VideoScrollView.AllButtonClickListener() {
                @Override
                public void ClickListener(String title, String id) {
                    if (allClickListener != null) {
                        allClickListener.MyWatchedClickListener();
                    }
                }
            });
            // Empty when the total is missing, "0", or the list is empty.
            if (TextUtils.isEmpty(watchTotal) || watchTotal.equals("0") || watchList.size() <= 0) {
                ((VideoScrollViewHolder) holder).scrollView.setTotal("");
                ((VideoScrollViewHolder) holder).scrollView.setEmpty();
                ((VideoScrollViewHolder) holder).scrollView.removeviews();
            } else {
                if (watchList.size() != 0) {//有数据
                    ((VideoScrollViewHolder) holder).scrollView.setTotal("全部(" + watchTotal + ")");
                }
                ((VideoScrollViewHolder) holder).scrollView.setExit();
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helpers, not from the four lists. For example, helpers
        // of 1 and 3 items give 4 rows, and null helpers give 0.
        int count = 0;
        List<LayoutHelper> helpers = getLayoutHelpers();
        if (helpers != null) {
            for (int i = 0; i < helpers.size(); i++) {
                count += helpers.get(i).getItemCount();
            }
        }
        return count;
    }

    /**
     * Static and package-private so MyNewInventoryAdapter can build the same holder; it binds the
     * VideoScrollView from my_inventory_list_item.
     */
    static class VideoScrollViewHolder extends RecyclerView.ViewHolder {

        VideoScrollView scrollView;

        public VideoScrollViewHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.videoScrollView);
        }
    }

    /**
     * Setting it replaces the listener for every instance, and the row callbacks read it at click
     * time, so a listener set after binding still receives clicks.
     */
    public static void setAllClickListener(AllClickListener listener) {
        MyInventoryAdapter.allClickListener = listener;
    }

    private static AllClickListener allClickListener;

    /**
     * Each method serves one row's "all" button; only the row 1 method receives an id.
     */
    public interface AllClickListener {
        //我的订阅
        void AllSubClickListener();

        //我的看单
        void MyDramaClickListener(String id);

        //我的收藏
        void MyCollectClickListener();

        //已看完
        void MyWatchedClickListener();
    }
}
