/*
 * Lists drama sheets in swipeable rows, where tapping the content area opens a sheet and the
 * delete button calls the remote service. The type given at construction picks the action:
 * "Create" deletes the sheet, "Collect" removes it from favorites, and any other value makes the
 * button do nothing. On a reply whose code is "0", both actions post a DeleteEvent, toast the
 * server message, close the cached swipe menu and call itemDeleteListener. The sheets list is only
 * read here, so refreshing the rows is left to whoever handles those signals.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.DeleteEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.SwipeMenuLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AllDramaSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this with the caller's list, so binds and clicks read whatever that
     * list holds at the time.
     */
    private ArrayList<HotListBean> sheets = new ArrayList<>();
    private Context context;
    private String type;

    /**
     * Static, so setting it from anywhere replaces the listener for every AllDramaSheetAdapter,
     * and it stays set until replaced again.
     */
    private static ItemClickListener clickListener;

    public AllDramaSheetAdapter(Context context, ArrayList<HotListBean> sheets,String type){
        this.sheets = sheets;
        this.context = context;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.swrap_view_item,parent,false);
        return new AllDramaSheetAdapter.DramaSheetViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The count line joins the series count with the "items" suffix; for example, 5 shows as
        // "5条内容".
        final HotListBean sheet = sheets.get(position);

        ((DramaSheetViewHolder)holder).title.setText(sheet.getTitle());
        ((DramaSheetViewHolder)holder).total.setText(String.valueOf(sheet.getSeriesCount())+"条内容");
        ((DramaSheetViewHolder)holder).deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must be non-null, since equals is called on it directly when the button is
                // pressed.
                if (type.equals("Create")){
                    delete(position,sheet.getId());
                }else if (type.equals("Collect")){
                    canclerCollection(position,sheet.getId());
                }
            }
        });

        ((DramaSheetViewHolder)holder).content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the sheet at click time using the position captured when the row was
                // bound, and passes on only its id.
                HotListBean dramaSheet = sheets.get(position);
                if (clickListener != null){
                    clickListener.itemClickListener(dramaSheet.getId());
                }
            }
        });

        // holder is non-null here, so this test passes even for an empty URL. Placeholder, error
        // and fallback all use the default icon, so such rows show that icon. Memory and disk
        // caching are both off, so every bind fetches the cover again.
        if (holder != null || !StringUtil.isEmpty(sheet.getImageUrl())){

            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.mipmap.icon_video_default)
                    .error(R.mipmap.icon_video_default)
                    .fallback(R.mipmap.icon_video_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context)
                    .load(sheet.getImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(((DramaSheetViewHolder)holder).image);
        }
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }

    static class DramaSheetViewHolder extends RecyclerView.ViewHolder{

        RoundedImageView image;
        TextView total;
        TextView title;
        Button deleteButton;
        ConstraintLayout content;
        public DramaSheetViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.swipe_item_image);
            total = itemView.findViewById(R.id.swipe_item_tv_total);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            content = itemView.findViewById(R.id.item_content);
            title = itemView.findViewById(R.id.swipe_item_tv_title);
        }
    }

    /**
     * Deletes the created sheet with this id. An HttpResult code of -1 shows the generic
     * interface-error toast. Otherwise the body is parsed as a BaseResult, and only a "0" code
     * runs the success steps; any other reply, or one that parses to null, gives the user no
     * feedback.
     */
    public void delete(final int position,String id){
        new HttpTask(context).execute("https://service.example/api/col-videos/delete/" + id, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code == -1){
                    Toast.makeText(context,context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }else {
                    BaseResult result = JSON.parseObject(httpResult.result,new TypeReference<BaseResult<String>>(){});
                    if (result != null && StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                        // The event goes out before the toast, the swipe-menu close and the
                        // listener callback, so event subscribers hear of the deletion first.
                        EventBus.getDefault().post(new DeleteEvent(true));
                        Toast.makeText(context,result.getMessage(), Toast.LENGTH_SHORT).show();
                        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                        if (viewCache != null){
                            viewCache.smoothClose();
                        }
                        if (clickListener != null) {
                            clickListener.itemDeleteListener();
                        }

                    }
                }
            }
        });

    }

    /**
     * Uses the same request and reply handling as delete, but against the remove-favorite
     * endpoint. On success it also posts a CollectionDramaEvent right after the DeleteEvent, so
     * subscribers of either event are notified.
     */
    public void canclerCollection(final int position, String id){
        new HttpTask(context).execute("https://service.example/api/col-videos/remove-favorite/" + id, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code == -1) {
                    Toast.makeText(context,context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                } else {
                    BaseResult result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (result != null && StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                        EventBus.getDefault().post(new DeleteEvent(true));
                        Toast.makeText(context,result.getMessage(), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CollectionDramaEvent(true));
                        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                        if (viewCache != null){
                            viewCache.smoothClose();
                        }
                        if (clickListener != null) {
                            clickListener.itemDeleteListener();
                        }
                    }
                }
            }
        });
    }



    public static void setItemCLickListener(ItemClickListener itemCLickListener){
        clickListener = itemCLickListener;
    }

    /**
     * itemClickListener receives a sheet id from a row tap. itemDeleteListener takes no arguments
     * and runs only after a successful delete or unfavorite.
     */
    public interface ItemClickListener{
        void itemClickListener(String id);
        void itemDeleteListener();
    }
}
