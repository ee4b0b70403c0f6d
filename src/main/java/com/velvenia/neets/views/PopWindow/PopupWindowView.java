package com.velvenia.neets.views.PopWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.DramaShareResonActivity;
import com.velvenia.neets.activity.inventory.CreateNewDramaActivity;
import com.velvenia.neets.adapter.PopAddItemAdapter;
import com.velvenia.neets.model.result.HotListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * "收藏到清单" of the video detail: the user's own lists, a page at a time. Tapping a list goes on
 * to DramaShareResonActivity to add the video to it with a reason; "新建清单" opens
 * CreateNewDramaActivity while the popup stays, so the host can reload it once the list exists.
 */
public class PopupWindowView extends PopupWindow {

    private ArrayList<HotListBean> lists = new ArrayList<>();
    private PopAddItemAdapter adapter;
    private int total = 0;
    private setRecyclerToBottom toBottomListener;

    public PopupWindowView(final Activity activity, final String videoId) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_popup_add_list, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.view_add_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PopAddItemAdapter(activity, lists);
        adapter.setOnItemClickListener(new PopAddItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String colId) {
                dismiss();
                Intent intent = new Intent(activity, DramaShareResonActivity.class);
                intent.putExtra("colId", colId);
                intent.putExtra("videoId", videoId);
                activity.startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1) && toBottomListener != null) {
                    toBottomListener.ToBottomListener(lists.size(), total);
                }
            }
        });
        contentView.findViewById(R.id.view_add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CreateNewDramaActivity.class));
            }
        });
        contentView.findViewById(R.id.view_add_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Adds a page of lists; total is the number of lists the server has.
     */
    public void setList(List<HotListBean> page, String total) {
        try {
            this.total = Integer.parseInt(total);
        } catch (NumberFormatException e) {
            this.total = lists.size() + page.size();
        }
        lists.addAll(page);
        adapter.notifyDataSetChanged();
    }

    public void clearList() {
        lists.clear();
        total = 0;
        adapter.notifyDataSetChanged();
    }

    public void setRecyclerToBottomListener(setRecyclerToBottom listener) {
        this.toBottomListener = listener;
    }

    /**
     * Called when the list is scrolled to its end, with the number of lists shown and the number
     * the server has; the host loads the next page while the second is larger.
     */
    public interface setRecyclerToBottom {
        void ToBottomListener(int totalsize, int size);
    }
}
