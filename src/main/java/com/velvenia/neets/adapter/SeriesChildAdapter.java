/*
 * Shows a list of SeriesChildBean links in a RecyclerView, using one of two row layouts chosen by
 * each bean's link type. getItemViewType maps link type 1 to the first layout and every other type
 * to the second, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * and reads a per-link like flag through SPUtils. Tapping the like icon hands off to the
 * SeriesChildPresenter singleton to like or unlike, with getjson building the request body for a
 * like. Tapping a row reports its position to one listener shared by every instance of the
 * adapter.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.SeriesChildPresenter;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.util.DeviceIdUtils;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

public class SeriesChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor keeps the caller's list itself rather than this empty one, so later edits
     * the caller makes appear here once the adapter is notified.
     */
    private ArrayList<SeriesChildBean> items=new ArrayList<>();
    private Context context;
    /**
     * Static, so one listener serves all instances of this adapter; setItemClickListener replaces
     * it, and row taps with no listener set do nothing.
     */
    private static ItemOnClickListener clickListener;

    public SeriesChildAdapter(ArrayList<SeriesChildBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types come only from getItemViewType, which returns just 0 or 1, so one of the two
        // cases assigns the holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 0:
                holder=new UserAddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.series_child_item,parent,false));
                break;
            case 1:
                holder=new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.series_child_item_two,parent,false));
                break;
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final SeriesChildBean bean=items.get(position);
        // The like flag is stored under url + linkType + "like", e.g. url "a" with linkType 2
        // gives "a2like"; false stands for liked and a link never liked reads true. It is read once
        // per bind, and the click handlers below capture it, so a click acts on the state at bind
        // time until the row is rebound.
        final boolean liked = (Boolean) SPUtils.get(context, bean.getUrl() + bean.getLinkType() + "like", true);
        // The holder class follows the view type: link type 1 gives a UserAddViewHolder and any
        // other type gives an OtherViewHolder.
        if (holder instanceof UserAddViewHolder){
            ((UserAddViewHolder)holder).keyView.setText("");
            // The key text is cleared just above because holders are reused; without that, a row
            // with an avatar could keep the letter left by an earlier row.
            if (StringUtil.isNotEmpty(bean.getInsertUserAvatar())){
                GlideCacheUtil.getInstance().loadimage(context,bean.getInsertUserAvatar(),((UserAddViewHolder) holder).avatarImage);
            }else{
                ((UserAddViewHolder)holder).avatarImage.setBackgroundResource(R.color.colorPrimary);
                // With no avatar the row shows the primary colour plus the first character of the
                // link name, e.g. a name "Movies" shows "M"; an empty name leaves the key blank.
                if (StringUtil.isNotEmpty(bean.getLinkName())){
                    String key=bean.getLinkName().substring(0,1);
                    ((UserAddViewHolder)holder).keyView.setText(key);
                }
            }
            ((UserAddViewHolder)holder).titleView.setText(bean.getLinkName());
            ((UserAddViewHolder)holder).tagView.setText(bean.getLabel());
            ((UserAddViewHolder)holder).countView.setText(String.valueOf(bean.getLikeCount()));
            // False means liked here, so it gets the pressed icon and the common text colour,
            // while true gets the plain icon and the series colour.
            if (!liked){
                ((UserAddViewHolder)holder).likeImage.setBackgroundResource(R.mipmap.ic_great_press);
                ((UserAddViewHolder)holder).countView.setTextColor(context.getResources().getColor(R.color.theme_common_text_color));
            }else{
                ((UserAddViewHolder)holder).likeImage.setBackgroundResource(R.mipmap.ic_great);
                ((UserAddViewHolder)holder).countView.setTextColor(context.getResources().getColor(R.color.series_like_text_color));
            }
            ((UserAddViewHolder)holder).likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点赞或取消点赞
                    if (!liked){
                       //执行取消点赞操作
                        SeriesChildPresenter.getInstance().cancle(context,bean.getId(),bean.getLinkType(),bean.getUrl(),bean.getLikeCount(),position);
                    }else{//执行点赞操作
                        // A like sends a JSON body built from the bean, with the bean id going in
                        // as resourceId.
                        String json=getjson(bean.getItemId(),bean.getLinkType(),bean.getItemTitle(),bean.getId());
                        SeriesChildPresenter.getInstance().markSign(context,json,bean.getUrl(),bean.getLinkType(),bean.getLikeCount(),position);
                    }
                }
            });
            ((UserAddViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // The position is the one captured at bind time, so a row that moved without
                      // being rebound reports its old index.
                      if(clickListener!=null){
                            clickListener.ItemClickListener(position);
                      }
                }
            });
        }else if (holder instanceof OtherViewHolder){
            ((OtherViewHolder)holder).countView.setText(String.valueOf(bean.getLikeCount()));
            // Only link types 0 and 2 set the title, series and domain text, with different
            // widths: 200 dp title and 100 dp series for type 0, and a 300 dp title with an empty
            // series for type 2.
            if (bean.getLinkType()==0){
                ((OtherViewHolder)holder).titleView.setMaxWidth(DimenUtil.dip2px(context,200));
                ((OtherViewHolder)holder).seriesView.setMaxWidth(DimenUtil.dip2px(context,100));
                ((OtherViewHolder)holder).titleView.setText(bean.getItemTitle());
                ((OtherViewHolder)holder).seriesView.setText(bean.getSeriesName()+"  "+bean.getAuxiliaryInfo());
                ((OtherViewHolder)holder).domainView.setText("来自搜索:"+bean.getDomainName());
            }else if (bean.getLinkType()==2){
                ((OtherViewHolder)holder).titleView.setMaxWidth(DimenUtil.dip2px(context,300));
                // Without a series name only the auxiliary info is shown, so the title does not
                // start with the two-space gap.
                if (StringUtil.isNotEmpty(bean.getSeriesName())){
                    ((OtherViewHolder)holder).titleView.setText(bean.getSeriesName()+"  "+bean.getAuxiliaryInfo());
                }else{
                    ((OtherViewHolder)holder).titleView.setText(bean.getAuxiliaryInfo());
                }
                ((OtherViewHolder)holder).seriesView.setText("");
                ((OtherViewHolder)holder).domainView.setText("来自合集:"+bean.getDomainName());
            }
            ((OtherViewHolder)holder).tagView.setText(bean.getLabel());
            if (!liked){
                ((OtherViewHolder)holder).likeImage.setBackgroundResource(R.mipmap.ic_great_press);
                ((OtherViewHolder)holder).countView.setTextColor(context.getResources().getColor(R.color.theme_common_text_color));
            }else{
                ((OtherViewHolder)holder).likeImage.setBackgroundResource(R.mipmap.ic_great);
                ((OtherViewHolder)holder).countView.setTextColor(context.getResources().getColor(R.color.series_like_text_color));
            }
            ((OtherViewHolder)holder).likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点赞或取消点赞
                    if (!liked){
                        //执行取消点赞操作
                        SeriesChildPresenter.getInstance().cancle(context,bean.getId(),bean.getLinkType(),bean.getUrl(),bean.getLikeCount(),position);
                    }else{//执行点赞操作
                        String json=getjson(bean.getItemId(),bean.getLinkType(),bean.getItemTitle(),bean.getId());
                        SeriesChildPresenter.getInstance().markSign(context,json,bean.getUrl(),bean.getLinkType(),bean.getLikeCount(),position);
                    }
                }
            });
            ((OtherViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      if (clickListener!=null){
                          clickListener.ItemClickListener(position);
                      }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: linkType 1 gives view type 0 (series_child_item), while 0, 2 or any other value
        // gives view type 1 (series_child_item_two).
        int linkType=items.get(position).getLinkType();
        int type = 0;
        if (linkType==1){
            type=0;
        }else{
            type=1;
        }
        return type;
    }
    /**
     * Holder for link type 1 rows; it looks up its views once in the constructor so each bind
     * reuses them.
     */
    public class UserAddViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarImage;
        TextView titleView;
        TextView tagView;
        TextView countView;
        ImageView likeImage;
        TextView keyView;
        /**
         * Refers to the same view as the inherited itemView, kept here as a field of its own.
         */
        View itemView;
        public UserAddViewHolder(View itemView){
             super(itemView);
              avatarImage=itemView.findViewById(R.id.user_iamge);
              titleView=itemView.findViewById(R.id.tv_title);
              tagView=itemView.findViewById(R.id.tv_tag);
              countView=itemView.findViewById(R.id.tv_number);
              likeImage=itemView.findViewById(R.id.image_like);
              keyView=itemView.findViewById(R.id.tv_key);
              this.itemView=itemView;
        }
    }

    /**
     * Holder for every row whose link type is not 1; unlike the first holder it has no avatar or
     * key letter but adds series and domain text.
     */
    public class OtherViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView seriesView;
        TextView countView;
        ImageView likeImage;
        TextView domainView;
        TextView tagView;
        View itemView;
        public OtherViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            seriesView=itemView.findViewById(R.id.tv_series_num);
            countView=itemView.findViewById(R.id.tv_number);
            likeImage=itemView.findViewById(R.id.image_like);
            domainView=itemView.findViewById(R.id.tv_url_domain);
            tagView=itemView.findViewById(R.id.tv_tag);
            this.itemView=itemView;
        }
    }

    /**
     * Collects the device id from DeviceIdUtils, the item id and title, the link type, a fixed
     * platform value of 0 and the resource id. It returns null if building the JSON throws, and
     * the caller passes that null on to markSign.
     */
    public String getjson(String itemId ,int linkType,String itemTitle,String resourceId){
        String json=null;
        try{
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("deviceId", DeviceIdUtils.getIMEI(context));
            jsonObject.put("itemId",itemId);
            jsonObject.put("itemTitle",itemTitle);
            jsonObject.put("linkType",linkType);
            jsonObject.put("platform",0);
            jsonObject.put("resourceId",resourceId);
            json=jsonObject.toString();
        }catch (Exception e){
              e.printStackTrace();
        }
        return  json;
    }

    public static void setItemClickListener(ItemOnClickListener itemOnClickListener){
        clickListener=itemOnClickListener;
    }

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public interface ItemOnClickListener{
           void ItemClickListener(int pos);
    }
}
