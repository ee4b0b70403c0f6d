/*
 * Shows drama search results and lets a logged-in user add or remove each one as a favorite.
 * onBindViewHolder fills a row from a HotListBean and wires its collect button. A click reads the
 * stored user, sends a missing or logged-out user to LoginActivity, and otherwise calls
 * addFavorite or canclerCollection, chosen by the label the row now shows. Each request's callback
 * finds the row again with indexOfId, writes the new state and rebinds it, so the icon and label
 * follow the list's state. On success it also sets the static isclect flag and posts a
 * CollectionDramaEvent on the default EventBus.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SeachDramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list object itself, so changes
     * the caller makes to it are seen here but need the caller to notify the adapter.
     */
    private ArrayList<HotListBean> items = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance and can be read without one; both favorite
     * callbacks set it to true on success and nothing in this class sets it back.
     */
    public static boolean isclect = false;
    private Context context;

    /**
     * Caches the row's views, looked up once from search_drama_item, so binding does not repeat
     * findViewById.
     */
    static class DramaViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage, collectIcon;
        TextView titleText, countText, creatorText, collectText;
        LinearLayout collectLayout;
        View rootView;

        public DramaViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.drama_pic);
            titleText = itemView.findViewById(R.id.tv_drama_title);
            countText = itemView.findViewById(R.id.tv_item);
            creatorText = itemView.findViewById(R.id.tv_creater);
            collectLayout = itemView.findViewById(R.id.linearLayout_btn);
            collectIcon = itemView.findViewById(R.id.iamge_collect);
            collectText = itemView.findViewById(R.id.tv_drama_collect);
            rootView = itemView;
        }
    }

    public SeachDramaAdapter(Context context, ArrayList<HotListBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        DramaViewHolder viewHolder = new DramaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_drama_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HotListBean item = items.get(position);
        // A state of 1 shows the active icon and the collected label; any other value shows the
        // plain icon and the add label "收藏", which the click handler later tests for.
        if (item.getState() == 1) {
            ((DramaViewHolder) holder).collectIcon.setBackgroundResource(R.mipmap.icon_video_collectioned_active);
            ((DramaViewHolder) holder).collectText.setText("已收藏");
        } else {
            ((DramaViewHolder) holder).collectIcon.setBackgroundResource(R.mipmap.video_search_collection);
            ((DramaViewHolder) holder).collectText.setText("收藏");
        }
        if (StringUtil.isNotEmpty(item.getTitle())) {
            ((DramaViewHolder) holder).titleText.setText(item.getTitle());
        } else {
            ((DramaViewHolder) holder).titleText.setText("");
        }
        // A zero count shows only the suffix with no number, so 0 gives "条内容" while 12 gives
        // "12条内容".
        if (item.getSeriesCount() != 0) {
            ((DramaViewHolder) holder).countText.setText(item.getSeriesCount() + "条内容");
        } else {
            ((DramaViewHolder) holder).countText.setText("条内容");
        }
        ((DramaViewHolder) holder).creatorText.setText("@" + item.getCreateName());
        ((DramaViewHolder) holder).collectLayout.setOnClickListener(new View.OnClickListener() {
            // The user is read from SPUtils on each click rather than at bind time, so a login
            // that happens after the row was bound is seen.
            @Override
            public void onClick(View view) {
                User user = SPUtils.getObject(context, "user", User.class);
                if (user != null) {
                    if (user.isLogin()) {
                        // Add or remove is chosen from the label, which is set at bind time from
                        // the state and changes only when a server response rebinds the row.
                        if (((DramaViewHolder) holder).collectText.getText().toString().equals("收藏")) {
                            addFavorite(item.getId(), position);
                            // The analytics event goes out as soon as the add request starts,
                            // before the server answers; removal sends none.
                            CollectEvent();
                        } else {
                            canclerCollection(item.getId(), position);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        if (holder != null || !StringUtil.isEmpty(item.getImageUrl())) {
            // Placeholder, error and fallback all use the same default image, so a row whose URL
            // is empty or fails to load still shows a cover; DiskCacheStrategy.ALL keeps both the
            // source and the transformed image on disk.
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_video_default)
                    .error(R.mipmap.icon_video_default).fallback(R.mipmap.icon_video_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(item.getImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .into(((DramaViewHolder) holder).coverImage);
        }
    }
    /**
     * Builds a payload with a single "src" field and hands it to SendMessageService.sendEvent; if
     * put throws, the trace is printed and the event is still sent with the object as it stands.
     */
    public void CollectEvent(){
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("src", "搜索剧单");
        }catch (Exception e){e.printStackTrace();}
        SendMessageService.sendEvent("搜索剧单", "SeachDramaActivity", "rlFavorite", "count",
                "推荐清单收藏",jsonObject);
    }

    /**
     * POSTs to the add-favorite endpoint with the id appended to the path; the result arrives
     * later in the HttpTaskCallBack.
     */
    private void addFavorite(final String id, final int position) {
        HttpTask httpTask = new HttpTask(context);
        httpTask.execute("https://video-service.example/api/col-videos/add-favorite/" + id
                , "POST", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        // A code of -1 is taken as a failed request and shows the shared
                        // interface-error message; any other code goes on to parse the body.
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            // If parsing yields null, the row is not changed and no message is
                            // shown.
                            if (baseResult != null) {
                                isclect = true;
                                EventBus.getDefault().post(new CollectionDramaEvent(true));
                                // The row is looked up by id when the response arrives, since the
                                // list may have changed after bind time.
                                int index = indexOfId(id);
                                // An index of -1 means the id is no longer in the list; the row
                                // update is skipped, but the event and the server's message still
                                // go out.
                                if (index >= 0) {
                                    HotListBean item = items.get(index);
                                    item.setState(1);
                                    items.set(index, item);
                                    notifyItemChanged(index);
                                }
                                Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Does the same as addFavorite against the remove-favorite endpoint and sets the state to 0;
     * it also sets isclect to true and posts CollectionDramaEvent(true), like adding does.
     */
    public void canclerCollection(final String id, final int position) {
        HttpTask httpTask = new HttpTask(context);
        httpTask.execute("https://video-service.example/api/col-videos/remove-favorite/" + id
                , "POST", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (baseResult != null) {
                                isclect = true;
                                EventBus.getDefault().post(new CollectionDramaEvent(true));
                                int index = indexOfId(id);
                                if (index >= 0) {
                                    HotListBean item = items.get(index);
                                    item.setState(0);
                                    items.set(index, item);
                                    notifyItemChanged(index);
                                }
                                Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Scans the list in order and returns the first row whose id equals the given one, or -1; a
     * null id never matches, and with duplicate ids only the first row is found.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id != null && id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
