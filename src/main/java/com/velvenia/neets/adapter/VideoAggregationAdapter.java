/*
 * Shows one RecyclerView row per VideoSourceBean, giving the source name, its episode count when
 * non-zero, and its comma-separated tags as small text views inside a word-wrapping layout.
 * Tapping a row does one of two things. For a source with zero or one episode, it records a
 * footprint entry and opens VideoPlayActivity directly. Otherwise it opens
 * VideoAllSeriesChildActivity to list the source's episodes. The video name and image URL given to
 * the constructor are shared by all rows and passed on to the series list and into the footprint
 * record.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoAllSeriesChildActivity;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.model.VideoSourceBean;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.WordWrapView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频类别数据填充适配器
 */
public class VideoAggregationAdapter extends RecyclerView.Adapter<VideoAggregationAdapter.ViewHolder> {
    //视频源数据集合对象
    private ArrayList<VideoSourceBean> sources =new ArrayList<>();
    private Context context;
    private String videoName;
    private String imageUrl;
    /**
     *构造方法
     * @param context
     * @param dataList 数据集合
     * @param videoName 视频名称
     * @param imageUrl 视频图片
     */
    public VideoAggregationAdapter(Context context, ArrayList<VideoSourceBean> dataList, String videoName, String imageUrl) {

        // The caller's list replaces the empty list the field starts with and is used without
        // copying.
        this.sources = dataList;
        this.context = context;
        this.videoName = videoName;
        this.imageUrl = imageUrl;

    }

    @Override
    public VideoAggregationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int t) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        return new VideoAggregationAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_aggregation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoAggregationAdapter.ViewHolder holder, int position) {
        final VideoSourceBean source = sources.get(position);
        // With zero episodes, the count text is not set at all during this bind.
        if(source.getColUrls()!= 0){

            holder.seriesCountTextView.setText(String.valueOf(source.getColUrls()));

        }

        holder.sourceNameTextView.setText(source.getVideoSource());
        // Tags are split on commas, and pieces that StringUtil reports as empty are skipped. For
        // example, "drama,,new" splits into three pieces but adds only two tag views.
        String [] tagList = source.getTags().split(",");
        holder.tagsLayout.removeAllViews();
        for(int i=0;i<tagList.length;i++){
            if (StringUtil.isNotEmpty(tagList[i].toString())) {
                TextView tv = new TextView(context);
                tv.setText(tagList[i].toString());
                tv.setTextSize(10);
                tv.setTextColor(context.getResources().getColor(R.color.category_select_color));
                tv.setBackground(context.getResources().getDrawable(R.drawable.video_targ_shap));
                // Tag views are added here. The ones from an earlier bind of the same holder are
                // removed before the loop.
                holder.tagsLayout.addView(tv);
            }
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Sources with zero or one episode play their own URL right away, and the
                // footprint is written before the player starts.
                if(source.getColUrls() == 0 || source.getColUrls() == 1)
                {
                    recordFootPrint(source);

                    Intent intent=new Intent();
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("URL", source.getUrl());
                    intent.putExtra("videoId", source.getVideoId());
                    intent.putExtra("videoName", source.getVideoName());
                    intent.putExtra("videoSeriesName", source.getVideoSeriesName());
                    // urlType and Type are fixed values, the same for every source played from
                    // this screen.
                    intent.putExtra("urlType", "0");
                    intent.putExtra("resourceId", source.getId());
                    intent.putExtra("Type", 2);  //详情页面-合集页面打开视频
                    intent.putExtra("Title", source.getVideoSeriesName());//集名称
                    intent.putExtra("DomainName", source.getDomainName());
                    context.startActivity(intent);

                }else
                    {

                        //跳转合集列表
                        Intent intent = new Intent();
                        intent.setClass(context, VideoAllSeriesChildActivity.class);
                        intent.putExtra("SourceId", source.getId());
                        intent.putExtra("VideoName", videoName);
                        intent.putExtra("SourceName", source.getVideoSource());
                        // The episode count is sent as a String, so 24 becomes "24". It travels
                        // together with the shared video name and image URL.
                        intent.putExtra("SeriesNum", String.valueOf(source.getColUrls()));
                        intent.putExtra("Image", imageUrl);
                        context.startActivity(intent);
                    }

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    /**
     * Looks up the row's child views once. rootView is the whole row and carries the click
     * listener set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView sourceNameTextView;
        TextView seriesCountTextView;

        WordWrapView tagsLayout;
        View rootView;

        public ViewHolder(View v){
            super(v);
            sourceNameTextView=(TextView) v.findViewById(R.id.series_link_name);
            tagsLayout = (WordWrapView) v.findViewById(R.id.series_word_wrapView);
            seriesCountTextView = (TextView) v.findViewById(R.id.tv_colurl_series);
            rootView = v;
        }

    }

    /***
     * 打标记
     * @param source
     */
    private void recordFootPrint (VideoSourceBean source){
        // Two entries are added in this order. The first has subtitle 合集, the video id as its id,
        // and urlFlag "0". The second has the series name as subtitle, the source id as its id,
        // and urlFlag "1".
        JSONArray extraJson = new JSONArray();
        try {
            JSONObject extra0 = new JSONObject();
            extra0.put("videoId", source.getVideoId());
            extra0.put("id", source.getVideoId());
            extra0.put("photos", imageUrl);

            JSONObject itemOne = new JSONObject();
            itemOne.put("title", source.getVideoName());
            itemOne.put("subTitle", "合集");
            itemOne.put("url", source.getUrl());
            itemOne.put("id", source.getVideoId());
            itemOne.put("urlFlag", "0");
            // extra is stored as a JSON string rather than a nested object, so whoever reads the
            // entry must parse it again.
            itemOne.put("extra", extra0.toString());

            JSONObject extra1 = new JSONObject();
            extra1.put("videoId", source.getVideoId());
            extra1.put("id", source.getVideoId());
            extra1.put("photos", imageUrl);

            JSONObject itemZero = new JSONObject();
            itemZero.put("title",source.getVideoName());
            itemZero.put("subTitle",source.getVideoSeriesName());
            itemZero.put("url", source.getUrl());
            itemZero.put("id", source.getId());
            itemZero.put("urlFlag", "1");

            itemZero.put("extra", extra1.toString());

            extraJson.put(itemOne);
            extraJson.put(itemZero);

        } catch (Exception e) {
            // Both entries are added only after every put has succeeded. If a put throws, the
            // array stays empty and is still passed on below.
            e.printStackTrace();
        }

        // The source name and the entry array are wrapped by MarkFootPrintMethod.getjson with the
        // fixed arguments "1" and "2". The result is handed to markFootPrint with this adapter's
        // context.
        String footPrintJson = MarkFootPrintMethod.getjson("1","2",source.getVideoSource(),extraJson);
        MarkFootPrintMethod.markFootPrint(context,footPrintJson);

    }
}
