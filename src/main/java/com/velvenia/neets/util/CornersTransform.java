/*
 * Glide bitmap transformation whose corner radius is converted from dp to pixels once, at
 * construction, using the system display density. equals, hashCode and the disk cache key all come
 * from that pixel radius, so Glide treats two instances with the same radius as one transformation
 * and can reuse its cached results.
 */
package com.velvenia.neets.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners by the given radius in dp.
 */
public class CornersTransform extends BitmapTransformation {

    private final int radius;

    public CornersTransform(int radiusDp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        radius = (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; only the corners change, not the size.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is Glide's UTF-8 key charset; the radius is part of the key so different radii
        // cache apart.
        messageDigest.update(("CornersTransform" + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornersTransform && ((CornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("CornersTransform" + radius).hashCode();
    }
}
