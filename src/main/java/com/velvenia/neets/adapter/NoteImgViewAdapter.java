/*
 * Backs a RecyclerView with one row per note-details image, and on each bind makes sure a scaled
 * copy of that image exists in a file cache on external storage. The cache file name is an MD5 of
 * the image URL, width, height and display order. If that file is missing, Glide downloads the
 * original into its own disk cache, and the callback passes the downloaded file to
 * BitmapCache.ZoomBitmap for images whose reported width is below 600. The holder keeps no view
 * references and binding sets nothing on the row. initImageLoader separately configures the
 * Universal Image Loader singleton, guarded by this adapter's own config field.
 */
package com.velvenia.neets.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.NoteDetailsBean;
import com.velvenia.neets.util.BitmapCache;
import com.velvenia.neets.util.DeviceIdUtils;
import com.velvenia.neets.util.StringUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteImgViewAdapter extends RecyclerView.Adapter<NoteImgViewAdapter.NoteImgItemHolder> {
    private Activity activity;
    private ImageLoaderConfiguration imageLoaderConfig;
    private List<NoteDetailsBean.ImageListBean> imageList;
    /**
     * Built once in the constructor from imageList, in order; later changes to imageList do not
     * reach it.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Base folder for the scaled copies; each bound file path is this folder, then the hash, then
     * ".jpg".
     */
    private String cacheDir = Environment.getExternalStorageDirectory() + "/camera/";

    public isHeadListenet isHeadListenet;

    public void setIsHeadListenet(isHeadListenet isHeadListenet) {
        this.isHeadListenet = isHeadListenet;
    }
    public interface isHeadListenet {
        void isHead();
    }

    public NoteImgViewAdapter(Activity activity, List<NoteDetailsBean.ImageListBean> imageList) {
        this.activity = activity;
        this.imageList = imageList;
        // A null list leaves imageUrls empty, and getItemCount then reports 0.
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                String url = imageList.get(i).getImageUrl();
                imageUrls.add(url);
            }

        }

    }

    @NonNull
    @Override
    public NoteImgItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_imgview_item, null, false);
        NoteImgItemHolder holder = new NoteImgItemHolder(view);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final NoteImgItemHolder holder, final int position) {
        final NoteDetailsBean.ImageListBean imageBean = imageList.get(position);
        if (!TextUtils.isEmpty(imageBean.getImageUrl())) {
            // Combining URL, width, height and display order means the same image at another size
            // or position gets its own cache file.
            String fileName = DeviceIdUtils.MD5(imageBean.getImageUrl() + imageBean.getWidth() + imageBean.getHeight() + imageBean.getDisplayOrder());
            final String filePath = cacheDir + fileName + ".jpg";
            RequestOptions options = null;
            try {
                // Only a missing cache file triggers a download; images whose width is 600 or more
                // never get a file written here, so they go back through Glide on every bind.
                if (!new File(filePath).exists()) {
                    options = new RequestOptions().placeholder(R.mipmap.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);

                    // downloadOnly delivers the raw file from Glide's disk cache rather than a
                    // drawable, so nothing is drawn into the row.
                    Glide.with(activity).load(imageBean.getImageUrl()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                            cacheScaledImage(file, transition);
                        }

                        public void cacheScaledImage(@NonNull File file, @Nullable Transition<? super File> transition) {
                            // Width arrives as text and is parsed only when non-empty; only widths
                            // below 600 are scaled and written to filePath.
                            if (StringUtil.isNotEmpty(imageBean.getWidth()) && Integer.valueOf(imageBean.getWidth()) < 600) {
                                BitmapCache.getInstance().ZoomBitmap(file.getAbsolutePath(), filePath, activity);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns early after the first call on this instance; the LIFO queue runs the most recently
     * requested load first, and loader threads run at NORM_PRIORITY - 2, that is 3.
     */
    public void initImageLoader() {
        if (imageLoaderConfig != null) {
            return;
        }

        this.imageLoaderConfig = new ImageLoaderConfiguration
                .Builder(activity)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        // 初始化
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public void onViewRecycled(@NonNull NoteImgItemHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Carries no view fields, since binding works only on cache files and never on the row's
     * views.
     */
    static class NoteImgItemHolder extends RecyclerView.ViewHolder {

        public NoteImgItemHolder(View itemView) {
            super(itemView);

        }
    }
}
