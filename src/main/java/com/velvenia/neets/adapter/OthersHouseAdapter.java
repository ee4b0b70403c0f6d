/*
 * Shows another user's video series lists as rows, each with a title, a remark line, a favourite
 * button and a nested horizontal strip of the list's series. onBindViewHolder fills a row from
 * videoList, gives the strip a fresh OthersAllSubscribeInfoAdapter and wires the taps. A favourite
 * tap goes through addFavorite or removeFavorite, which POST to the service through HttpTask and,
 * on success, update the bean's state and rebind only that row. Title and remark taps open
 * DramaSheetActivity for the list id. addVideoList must be called before rows appear, because
 * getItemCount treats a missing list as empty.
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
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.OthersVideoSriesResult;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;

import java.util.List;

import org.json.JSONObject;

public class OthersHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Stores the list passed to addVideoList as is. It stays null until that call, so the adapter
     * reports zero rows.
     */
    private List<OthersVideoSriesResult.DataBean.ListBean> videoList;

    public OthersHouseAdapter(Activity activity) {
        this.activity = activity;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view is inflated without a parent, so the root's XML layout params are dropped; the
        // next lines set full width and content height instead.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_subscribe_item_activty, null, false);
        MySubscribeAdapter.MySubscribeViewHolder holder = new MySubscribeAdapter.MySubscribeViewHolder(inflate);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final OthersVideoSriesResult.DataBean.ListBean bean = videoList.get(position);
        final String title = bean.getTitle();
        final String remark = bean.getRemark();

        final int state = bean.getState();


        if (holder instanceof MySubscribeAdapter.MySubscribeViewHolder) {
            // The series count feeds both the remark fallback text and the nested adapter.
            int Nbercount = bean.getSeriesCount();

            ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setVisibility(View.VISIBLE);
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // A real remark is shown only if it is not null, not empty and not the literal text
            // "null". Otherwise the count is shown instead; for example, 12 series gives "12条内容".
            if (remark != null && !TextUtils.isEmpty(remark) && !remark.equals("null")) {
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).remarkText.setText(remark);
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).title.setText(title);
            } else {
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).remarkText.setText(Nbercount + "条内容");
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).title.setText(title);
            }

            // State 0 means the list is not favourited, which gives a white "收藏" button. Any other
            // value gives the selected-colour "已收藏" button.
            if (state == 0) {
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setBackground(activity.getResources().getDrawable(R.drawable.button_house_shape));
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setText("收藏");
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setTextColor(activity.getResources().getColor(R.color.umeng_white));
            } else {
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setBackground(activity.getResources().getDrawable(R.drawable.button_house_shape_state));
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setTextColor(activity.getResources().getColor(R.color.select_text_color));
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setText("已收藏");
            }

            // Each bind builds a new strip adapter and hands it this list's series, count and id,
            // so recycled rows never keep another list's items.
            OthersAllSubscribeInfoAdapter adapter = new OthersAllSubscribeInfoAdapter(activity);
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).recyclerView.setAdapter(adapter);
            adapter.addVideoList(bean.getSeriesVos(), Nbercount, bean.getId());


            ((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen from the button's current text, not from
                    // bean.getState(). The two agree because the state branch above sets the text
                    // on every bind.
                    if (((MySubscribeAdapter.MySubscribeViewHolder) holder).collectButton.getText().toString().equals("收藏")) {
                        String id = bean.getId();
                        addFavorite(id, bean, position);

                    } else {
                        String id = bean.getId();
                        removeFavorite(id, bean, position);
                    }
                    // The analytics event is sent on each tap right after the request starts,
                    // whatever the server later answers.
                    CollectEvent();
                }
            });
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title and remark taps open the same list page with the id under "ID" and
                    // "FLG" set to "1".
                    String id = bean.getId();

                    Intent intent = new Intent();
                    intent.putExtra("ID", id);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).remarkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = bean.getId();
                    Intent intent = new Intent();
                    intent.putExtra("ID", id);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });


        }

    }

    public void CollectEvent() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The event carries a JSON payload {"src": "个人主页"}.
            jsonObject.put("src", "个人主页");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("个人主页", "OthersPersonalActivity", "rlFavorite", "count", "推荐清单收藏", jsonObject);
    }


    private void addFavorite(String id, final OthersVideoSriesResult.DataBean.ListBean bean, final int p) {
        HttpTask task = new HttpTask(activity);
        // The list id is appended to the path, and the POST is sent with no body.
        String url = "https://service.example/api/col-videos/add-favorite/" + id;
        Log.i("TAG", "collectionDrama: " + url);
        task.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Code -1 is a failed request. A body that parses counts as success only with
                // code "0"; the server's message is shown either way.
                if (result.code != -1) {
                    final BaseResult<String> result1 = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // On success the state becomes 1 and only row p is rebound, so the button
                    // changes to "已收藏" and the next tap removes the favourite.
                    if (result1 != null && "0".equals(result1.getCode())) {
                        bean.setState(1);
                        notifyItemChanged(p);
                        Toast.makeText(activity, result1.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (result1 != null) {
                        Toast.makeText(activity, result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeFavorite(String id, final OthersVideoSriesResult.DataBean.ListBean bean, final int position) {
        HttpTask task = new HttpTask(activity);
        String url = "https://service.example/api/col-videos/remove-favorite/" + id;
        Log.i("TAG", "collectionDrama: " + url);
        task.execute(url, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Mirrors addFavorite: a failed request shows the generic error toast, and a
                // parsed body shows the server message.
                if (result.code != -1) {
                    final BaseResult<String> result1 = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // On success the state returns to 0 and the row is rebound, so the button
                    // reads "收藏" again.
                    if (result1 != null && "0".equals(result1.getCode())) {
                        bean.setState(0);
                        notifyItemChanged(position);
                        Toast.makeText(activity, result1.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (result1 != null) {
                        Toast.makeText(activity, result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Zero rows until a list has been supplied.
        return videoList == null ? 0 : videoList.size();
    }

    public void addVideoList(List<OthersVideoSriesResult.DataBean.ListBean> videoList) {
        // Every row is refreshed, because the whole list is replaced rather than merged.
        this.videoList = videoList;
        notifyDataSetChanged();
    }

}
