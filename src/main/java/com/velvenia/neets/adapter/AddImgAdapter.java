/*
 * Backs a grid of picked image paths followed by one trailing "add" tile. Callers feed paths
 * through addData, which keeps a single "add" sentinel at the end. The bind step uses that
 * sentinel to choose between the add tile and an image tile. A click on the add tile goes to
 * addImgListener, and an image tile's delete button sends its path to deleteListener. While
 * binding an image, the adapter also decodes it as a bitmap and records its pixel size in sizeMap,
 * which callers read through getMap alongside getList.
 */
package com.velvenia.neets.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvenia.neets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddImgAdapter extends RecyclerView.Adapter<AddImgAdapter.AddImgViewHolder> {

    /**
     * Holds the picked paths, with the "add" sentinel as the last entry once addData has run.
     * getList returns this same list object, so a caller that edits it changes what gets bound.
     */
    private List<String> imageList = new ArrayList<>();
    private List<String> imgUrl;
    private DeleteListener deleteListener;
    public AddImgListener addImgListener;
    private Activity activity;

    public AddImgAdapter(Activity activity) {
        this.activity = activity;
    }

    // image path -> "width,height"
    private HashMap<String,String> sizeMap = new HashMap<>();


    /**
     * Entries are filled asynchronously as bitmaps finish decoding during binding, so a path gets
     * an entry only after its tile has been bound and decoded. Nothing in this adapter removes
     * entries.
     */
    public HashMap<String,String> getMap(){
        return sizeMap;
    }

    public List<String> getList() {
        return imageList;
    }

    public List<String> getImgurl() {
        return imgUrl;
    }

    public void setImgurl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }


    /**
     * Appends the new paths, strips every "add" entry (including one inside paths itself) and
     * re-adds a single one at the end. Example: [a, add] plus [b, c] becomes [a, add, b, c], then
     * [a, b, c], then [a, b, c, add].
     */
    public void addData(List<String> paths) {
        imageList.addAll(paths);
        for (int i = 0; i < imageList.size(); i++) {
            // remove(Object) drops the first match, which is at this index because every earlier
            // match is already gone. Stepping i back rechecks the element that shifted into this
            // slot.
            if (imageList.get(i).equals("add")) {
                imageList.remove("add");
                i--;
            }
        }
        imageList.add("add");
        notifyDataSetChanged();
    }


    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setAddImgListener(AddImgListener addImgListener) {
        this.addImgListener = addImgListener;
    }

    @NonNull
    @Override
    public AddImgAdapter.AddImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_img, null, false);
        AddImgViewHolder holder = new AddImgViewHolder(inflate);
        return holder;
    }


    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final AddImgViewHolder holder, final int position) {
        // The sentinel tile shows the add picture and hides the delete button. Its click goes to
        // addImgListener unless the list already holds 11 or more entries; in that case it shows a
        // toast saying at most 10 images can be added.
        if (imageList.get(position).equals("add")) {
            holder.image.setImageResource(R.mipmap.addpicture);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.setClickable(false);
            holder.image.setImageResource(R.mipmap.addpicture);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageList.size() >= 11) {
                        Toast.makeText(activity, "最多只能添加10张图片", Toast.LENGTH_LONG).show();
                    } else {
                        addImgListener.OnClick(v);
                    }
                }
            });

        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position < imageList.size()) {
                // The first request displays the image. The second decodes the same path as a
                // Bitmap only to measure it, and stores "width,height" under the path read from
                // imageList at the moment the bitmap arrives.
                Glide.with(activity).load(imageList.get(position)).into(holder.image);
                Glide.with(activity).asBitmap().load(imageList.get(position)).into(new SimpleTarget() {

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        saveSize((Bitmap)resource,transition);
                    }
                    public void saveSize(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition){
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        sizeMap.put(imageList.get(position),imageWidth+","+imageHeight);
                    }
                });
            }
            // Image tiles show the delete button, which hands deleteListener a one-element list
            // holding this tile's path. The adapter does not remove the path itself.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.image.setClickable(false);
            holder.deleteView.setClickable(true);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        ArrayList<String> checkImgListPath = new ArrayList<>();
                        checkImgListPath.add(imageList.get(position));
                        deleteListener.DeleteClickListener(v, checkImgListPath);
                    }
                }
            });
        }

    }

    /**
     * A null list gives 0; otherwise at most 10 entries are shown. Example: 9 images plus the
     * sentinel give 10 items, with the add tile last. 10 images plus the sentinel make 11 entries,
     * so only the 10 images are shown and the add tile is not bound.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (imageList == null) {
            count = 0;
        } else if (imageList.size() < 10) {
            count = imageList.size();
        } else {
            count = 10;
        }
        return count;
    }

    public interface DeleteListener {
        void DeleteClickListener(View view, List<String> checkImgList);
    }

    public interface AddImgListener {
        void OnClick(View view);
    }


    static class AddImgViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView deleteView;

        public AddImgViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_add);
            deleteView = itemView.findViewById(R.id.img_delete);
        }

    }
}
