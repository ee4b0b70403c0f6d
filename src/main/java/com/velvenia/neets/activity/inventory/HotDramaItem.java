/*
 * Binds one HotListBean into a single-span grid cell. It sizes the cover from the screen width,
 * loads the cover with Glide and sets the title. Tapping the cover opens DramaSheetActivity for
 * the item and then reports the tap through dramaEvent.
 */
package com.velvenia.neets.activity.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.util.AppContextUtils;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.ViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONObject;

public class HotDramaItem extends TreeItem<HotListBean> {

    @Override
    protected int initLayoutId() {
        return R.layout.hot_video_list_item;
    }

    @Override
    public int getSpanSize() {   //设置跨度
        return 1;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder) {
        Context context = AppContextUtils.getinstance().getContext();
        int width = DimenUtil.getScreeWidth((Activity) context);
        int imageWidth = width - DimenUtil.dip2px(context, 12) * 4;
        // The cover side is a third of the screen width minus four 12dp gaps; for example, a 1080
        // px screen where dip2px returns 36 gives 1080 - 144 = 936, and 936 / 3 = 312 px.
        int imageHeight = imageWidth / 3;
        //标题
        holder.setText(R.id.tv_item_name, data.getTitle());
        //封面图
        RoundedImageView roundInageView = holder.getRoundInageView(R.id.video_list_roundedimageview);
        ViewGroup.LayoutParams layoutParams = roundInageView.getLayoutParams();
        layoutParams.height = imageHeight;
        // Width is set to imageHeight as well, so the cover is a square of that side rather than
        // imageWidth wide.
        layoutParams.width = imageHeight;
        roundInageView.setLayoutParams(layoutParams);
        if (holder != null || !StringUtil.isEmpty(data.getImageUrl())) {
            // centerCrop fills the square without distortion, and the placeholder shows until the
            // load finishes. DiskCacheStrategy.ALL keeps both the fetched source and the
            // transformed result in Glide's disk cache.
            RequestOptions options2 = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_video_default).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(data.getImageUrl()).apply(options2).into(roundInageView);

            //跳转到清单详情
            holder.setOnClickListener(R.id.video_list_roundedimageview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ID", data.getId());
                    // FLG goes out as the string "1", the same string form
                    // InventoryFragment.clickListener builds with String.valueOf(flag).
                    intent.putExtra("FLG", String.valueOf(1));
                    intent.setClass(getContext(), DramaSheetActivity.class);
                    getContext().startActivity(intent);

                    // The analytics call runs after the activity launch and reads data when the
                    // tap happens, not when the cell was bound.
                    dramaEvent(data.getTitle(), data.getId(), data.getBlongto());
                }
            });

        }
    }


    public void dramaEvent(String drama, String id, String blongto) {
        JSONObject jsonObject = null;
        try {
            // The object exists before any put, so if a put throws, the event is still sent with
            // whatever fields were added before it.
            jsonObject = new JSONObject();
            jsonObject.put("tab", "推荐");
            jsonObject.put("area", blongto);
            jsonObject.put("name", drama);
            jsonObject.put("itemId", id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //清单页点击
        SendMessageService.sendEvent("推荐", "NewRecommendVideoFragment", "videoList", "count", "清单页点击", jsonObject);
    }

}
