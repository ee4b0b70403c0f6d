/*
 * Lists the episodes of a video series, showing each name with a watched or unwatched label and
 * icon, plus a recently-watched badge for logged-in users. Tapping a row's content area flips its
 * watched state through setWatched. setWatched sends a GET with the episode id and target state
 * and, on any parsed reply, updates the bean in the shared list. It then redraws the list with
 * notifyDataSetChanged and posts a SubscribeEvent on the default EventBus. Users who are logged
 * out, or have no stored user, are sent to LoginActivity instead.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoSeriesListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<VideoSeriesBean> seriesList;
    private Context context;
    private ListItemViewHolder holder;
    /**
     * Static, so one flag is shared by every adapter instance; this class only ever sets it to
     * true before a toggle request.
     */
    public static boolean isoperte = false;
    private String sourceName;

    public VideoSeriesListAdapter(Context context, ArrayList<VideoSeriesBean> seriesList,String sourceName) {
        this.context = context;
        // The context must be an Activity because it is cast to obtain the inflater; any other
        // Context throws ClassCastException here.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.seriesList = seriesList;
        this.sourceName = sourceName;
    }

    @Override
    public int getCount() {
        return this.seriesList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.seriesList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an item's id changes if items are inserted or removed
        // before it.
        return arg0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        // Every call inflates a fresh row and holder instead of reusing arg1, and the holder field
        // is overwritten on each call.
        holder = new ListItemViewHolder();
        final View view = inflater.inflate(R.layout.video_series_list_item, null);
        holder.nameView = (TextView) view.findViewById(R.id.tv_video_series_name);
        holder.watchIcon = (ImageView) view.findViewById(R.id.image_is_watch);
        holder.watchText = (TextView) view.findViewById(R.id.tv_is_watch);
        holder.recentlyWatchLayout = (LinearLayout) view.findViewById(R.id.tv_recently_watch);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.linear_content);
        view.setTag(holder);

        final VideoSeriesBean bean = this.seriesList.get(position);
        holder.nameView.setText(bean.getName());

        // A null, empty or "1" state counts as unwatched, and "0" counts as watched. Any other
        // value matches neither branch, so the row keeps the layout's default text and icon.
        if(StringUtil.isEmpty(bean.getState()) || bean.getState().equals("1")){//未看
            holder.watchText.setText("未看");
            holder.watchIcon.setBackgroundResource(R.mipmap.icon_watch2);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.umeng_black));
        }else if(bean.getState().equals("0")){ //已看
            holder.watchText.setText("已看");
            holder.watchIcon.setBackgroundResource(R.mipmap.icon_watched2);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.series_like_text_color));
        }

        User user = SPUtils.getObject(context,"user",User.class);
        // The badge is only shown or hidden for a logged-in user; otherwise its visibility stays
        // as the layout inflated it.
        if(user != null && Boolean.valueOf(user.isLogin())){
            if(bean.isRecentlyWatch()){
                holder.recentlyWatchLayout.setVisibility(View.VISIBLE);
            }else{
                holder.recentlyWatchLayout.setVisibility(View.GONE);
            }
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again at tap time rather than reused from getView, so a login
                // or logout after the row was drawn is taken into account.
                User user = SPUtils.getObject(context, "user", User.class);
                if (user != null) {
                    if (Boolean.valueOf(user.isLogin())) {
                        // The target is the opposite of the current state: unwatched sends 0 and
                        // watched sends 1. For example, a bean with state "1" calls setWatched(id,
                        // 0, position, sourceName).
                        if (StringUtil.isEmpty(bean.getState()) || bean.getState().equals("1")) {//未看 - 点击变为已看
                            isoperte = true;
                            setWatched(bean.getId(), 0,position,sourceName);
                        } else if (bean.getState().equals("0")) { //已看 -点击变为未看
                            isoperte = true;
                            setWatched(bean.getId(), 1,position,sourceName);
                        }
                    } else {//未登录 跳转到登录页面
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } else {//未登录 跳转到登录页面
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }


    public void setWatched(String id, final int state, final int postion, final String sourceName){
        // The state is appended as the target value, 0 for watched and 1 for unwatched, matching
        // the bean state strings "0" and "1".
        String url = "https://api.video-service.example/api/videoSeries/watch/" + id+"/"+state;
        new HttpTask(context).execute(url,"GET",new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if(httpResult.code != -1){
                    BaseResult result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>(){});
                    // Any reply that parses counts as success. The message is toasted and the
                    // local state flipped without checking its content.
                    if(result != null){
                        Toast.makeText(context,result.getMessage(),Toast.LENGTH_SHORT).show();
                        if(state == 0){
                            // postion is the row index captured when the row was tapped. The bean
                            // is changed in place, so set keeps the same object at that index.
                            VideoSeriesBean seriesBean = seriesList.get(postion);
                            seriesBean.setState("0");
                            seriesList.set(postion,seriesBean);
                        }else{
                            VideoSeriesBean seriesBean = seriesList.get(postion);
                            seriesBean.setState("1");
                            seriesList.set(postion,seriesBean);
                        }
                        // Makes getView rebuild the rows, which reads the state just written and
                        // redraws the label, icon and name colour.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new SubscribeEvent("video", ""));
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds one row's views; getView fills a new one on each call and stores it as that row's tag.
     */
    class ListItemViewHolder {
        TextView nameView;//视频作品系列名称
        ImageView watchIcon;//是否看过的图标对象
        TextView watchText; //是否看过的文字提示
        LinearLayout recentlyWatchLayout;//最近观看
        LinearLayout contentLayout;
    }

}
