/*
 * Hands each banner page to the shared GlideCacheUtil, which crops it without rounded corners.
 */
package com.velvenia.neets.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Loads the community banner's pages through Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Banner items must be url strings; the cast fails on any other type.
        GlideCacheUtil.getInstance().loadImageNoCorner(context, (String) path, imageView);
    }
}
