/*
 * Lists another user's series collections, one row per collection with a title, a remark or
 * content count, a horizontal strip of its videos and a favorite button. Each bind creates a fresh
 * OthersSubscribeInfoAdapter for the strip and feeds it the collection's videos. Tapping the
 * button sends a logged-out user to LoginActivity. For a logged-in user, the button's label
 * chooses the add or remove request and a tracking event is sent; a successful reply updates the
 * item's state and rebinds the row, so the button is redrawn from that state. Rows come from
 * addList, which replaces the whole list.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.OthersSriesRessult;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 他人首页
 */
public class OthersSubscribeAdapter extends RecyclerView.Adapter<MySubscribeAdapter.MySubscribeViewHolder> {
    /**
     * Null until addList is called; holds the caller's list object itself rather than a copy.
     */
    private List<OthersSriesRessult.ListBean> items;
    private Activity activity;

    public OthersSubscribeAdapter(Activity act) {
        this.activity = act;
    }

    @NonNull
    @Override
    public MySubscribeAdapter.MySubscribeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.my_subscribe_item_activty, null, false);
        MySubscribeAdapter.MySubscribeViewHolder holder = new MySubscribeAdapter.MySubscribeViewHolder(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MySubscribeAdapter.MySubscribeViewHolder holder, final int position) {
        final List<OthersSriesRessult.ListBean.SeriesVosBean> seriesVos;

        // Final so the click handlers below act on this very object when they run later.
        final OthersSriesRessult.ListBean item = items.get(position);
        // Used for the remark fallback text and passed to the nested adapter, which uses it to
        // decide whether to add a view-all tile.
        int counts = item.getSeriesCount();
        // A new nested adapter is made on every bind, so a recycled holder never shows a previous
        // collection's videos. A row without seriesVos gets an adapter whose count is 0.
        final OthersSubscribeInfoAdapter adapter = new OthersSubscribeInfoAdapter(activity);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(adapter);
        // State 0 gives the not-yet-favorited look with the label "收藏"; any other value shows
        // "已收藏" on the other background. The label set here is what the click handler reads later.
        if (item.getState() == 0) {
            holder.actionButton.setBackground(activity.getResources().getDrawable(R.drawable.button_house_shape));
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.select_text_color));
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.umeng_white));
            holder.actionButton.setText("收藏");
        } else {
            holder.actionButton.setBackground(activity.getResources().getDrawable(R.drawable.button_house_shape_state));
            holder.actionButton.setText("已收藏");
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.select_text_color));
        }

        seriesVos = item.getSeriesVos();
        holder.titleText.setText(items.get(position).getTitle());
        // Title and remark both open DramaSheetActivity with the collection id under "ID" and "1"
        // under "FLG".
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = item.getId();
                Intent intent = new Intent();
                intent.putExtra("ID", id);
                intent.putExtra("FLG", "1");
                intent.setClass(activity, DramaSheetActivity.class);
                activity.startActivity(intent);
            }
        });

        holder.remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = item.getId();
                Intent intent = new Intent();
                intent.putExtra("ID", id);
                intent.putExtra("FLG", "1");
                intent.setClass(activity, DramaSheetActivity.class);
                activity.startActivity(intent);
            }
        });

        // Both branches choose the same remark text: a null, empty or literal "null" remark falls
        // back to the count, so counts 12 gives "12条内容". Only this non-null branch hands the
        // videos to the nested adapter.
        if (seriesVos != null) {
            String remark = item.getRemark();
            if (remark == null
                    || TextUtils.isEmpty(remark)
                    || remark.equals("null")
                    ) {
                holder.remarkText.setText(counts + "条内容");
            } else {
                holder.remarkText.setText(remark);
            }
            // The nested adapter may append its view-all entry to this list, which is the item's
            // own list.
            adapter.addVideoList(seriesVos, counts, item.getId());
        } else {
            String remark = item.getRemark();
            if (remark == null
                    || TextUtils.isEmpty(remark)
                    || remark.equals("null")
                    ) {
                holder.remarkText.setText(counts + "条内容");
            } else {
                holder.remarkText.setText(remark);
            }
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read from SPUtils on every tap, so a login or logout after binding
                // is taken into account. A missing or logged-out user goes to LoginActivity and no
                // request is sent.
                User user = SPUtils.getObject(activity, "user", User.class);
                if (user != null) {
                    if (Boolean.valueOf(user.isLogin())) {
                        // Add versus remove follows the visible label. The label is set from
                        // getState during binding and each success rebinds the row, so after a
                        // successful reply the label again reflects the state.
                        String btn = holder.actionButton.getText().toString();
                        if (btn.equals("收藏")) {
                            String id = item.getId();
                            addFavorite(id, item, position);
                        } else {
                            String id = item.getId();
                            removeFavorite(id, item, position);
                        }
                        // Sent after the request is started and before its reply arrives, for both
                        // add and remove taps.
                        CollectEvent();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends one tracking event with fixed source, page and tag names and a JSON payload carrying
     * only src. If put throws, the exception is printed and the event is still sent with the
     * object as it stands.
     */
    public void CollectEvent() {
        String src = "个人主页";
        String refName = "OthersPersonalActivity";
        String currentPage = "rlFavorite";
        String duarationTag = "count";
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("src", src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent(src, refName, currentPage, duarationTag, "推荐清单收藏", obj);
    }

    /**
     * 取消收藏
     */
    private void removeFavorite(String id, final OthersSriesRessult.ListBean item, final int position) {
        // Any reply code other than -1 counts as an answer. When the body parses with code "0",
        // the state becomes 0 and the row at the bind-time position is rebound. The server's
        // message is shown whenever the body parses.
        final HttpTask httpTask = new HttpTask(activity);
        String url = "https://app.example/api/col-videos/remove-favorite/" + id;
        Log.i("TAG", "collectionDrama: " + url);
        httpTask.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult resu) {
                // A code of -1 is treated as a failed call and briefly shows the generic interface
                // error string instead of any server text.
                if (resu.code != -1) {
                    BaseResult<String> result = JSON.parseObject(resu.result,
                            new TypeReference<BaseResult<String>>() {
                            });
                    if (result != null && "0".equals(result.getCode())) {
                        item.setState(0);
                        notifyItemChanged(position);
                        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (result != null) {
                        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 收藏
     */
    private void addFavorite(String id, final OthersSriesRessult.ListBean item, final int position) {
        // Mirror of removeFavorite: a parsed reply with code "0" sets the state to 1, and the
        // rebind then turns the button into "已收藏".
        final HttpTask httpTask = new HttpTask(activity);
        String url = "https://app.example/api/col-videos/add-favorite/" + id;
        Log.i("TAG", "collectionDrama: " + url);
        httpTask.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult resu) {
                if (resu.code != -1) {
                    BaseResult<String> result = JSON.parseObject(resu.result,
                            new TypeReference<BaseResult<String>>() {
                            });
                    // When the reply does not parse to an object, neither toast appears and the
                    // state is unchanged.
                    if (result != null && "0".equals(result.getCode())) {
                        item.setState(1);
                        notifyItemChanged(position);
                        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (result != null) {
                        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until addList supplies a list.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list reference and redraws every row. The list is not copied, so later changes
     * the caller makes to it appear on the next bind.
     */
    public void addList(List<OthersSriesRessult.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
