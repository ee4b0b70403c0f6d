/*
 * Lists video series entries, each with a watched marker that toggles on tap. setVideoData copies
 * the entries in, and onBindViewHolder shows each name with "未看" or "已看" based on its state
 * string. A tap on the icon calls setWatched with the opposite state. setWatched sends a GET
 * request; on a non-error reply it finds the entry by id, updates its state and redraws that row.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Public static flag set to true on each icon tap; nothing in this class sets it back to
     * false.
     */
    public static boolean isoperte = false;

    private ArrayList<VideoSeriesBean> videoList = new ArrayList<>();
    private Context context;


    public MyItemRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * videos must not be null, since addAll throws on null; the list the adapter owns is replaced
     * wholesale.
     */
    public void setVideoData(ArrayList<VideoSeriesBean> videos) {
        this.videoList.clear();
        this.videoList.addAll(videos);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoSeriesBean series = videoList.get(position);
        holder.titleView.setText(series.getName());
        // A null, empty or "1" state counts as unwatched and "0" as watched; any other value
        // leaves the text and icon unchanged.
        if (StringUtil.isEmpty(series.getState()) || series.getState().equals("1")) {
            holder.watchText.setText("未看");
            holder.watchIcon.setBackgroundResource(R.mipmap.icon_watch2);
        } else if (series.getState().equals("0")) {
            holder.watchText.setText("已看");
            holder.watchIcon.setBackgroundResource(R.mipmap.icon_watched2);
        }
        holder.watchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the opposite of the current one: unwatched sends 0 and
                // watched sends 1, matching what the callback writes back.
                if (StringUtil.isEmpty(series.getState()) || series.getState().equals("1")) {
                    isoperte = true;
                    setWatched(series.getId(), 0, position);
                } else if (series.getState().equals("0")) {
                    isoperte = true;
                    setWatched(series.getId(), 1, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView watchIcon;
        TextView watchText;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_video_series_name);
            watchIcon = view.findViewById(R.id.image_is_watch);
            watchText = view.findViewById(R.id.tv_is_watch);
        }
    }

    /**
     * Linear scan that returns the first entry whose id equals the given one, or -1 when the id is
     * null or not found.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < videoList.size(); i++) {
            if (id != null && id.equals(videoList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public void setWatched(String ids, final int state, final int position) {
        // The id and target state become path segments; for example, id "42" and state 0 give
        // ".../watch/42/0".
        String url = "https://app.example/api/videoSeries/watch/" + ids + "/" + state;
        new HttpTask(context).execute(url, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 shows a toast and leaves the list unchanged.
                if (result.code == -1) {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                } else {
                    BaseResult<String> data = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // Any non-null parsed body counts as success, and its content is not checked
                    // further.
                    if (data != null) {
                        // The row is looked up by id in the current list when the response arrives.
                        int index = indexOfId(ids);
                        // The entry can leave the list if setVideoData runs while the request is
                        // in flight; in that case nothing is updated.
                        if (index < 0) {
                            return;
                        }
                        // State 0 stores "0" and any other state stores "1"; for example, tapping
                        // an unwatched row sends 0, and on success the row is redrawn as "已看".
                        if (state == 0) {
                            VideoSeriesBean series = videoList.get(index);
                            series.setState("0");
                            videoList.set(index, series);
                        } else {
                            VideoSeriesBean series = videoList.get(index);
                            series.setState("1");
                            videoList.set(index, series);
                        }
                        // Only the matched row is redrawn, at its index in the current list.
                        notifyItemChanged(index);
                    }
                }
            }
        });
    }
}
