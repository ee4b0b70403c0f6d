package com.velvenia.neets.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;

import java.security.MessageDigest;

/**
 * The app's image loading through Glide: covers with or without rounded corners, fixed-size
 * images, blurred backgrounds, avatars, and loads that bypass the caches.
 */
public class GlideCacheUtil {

    private static final int CORNER_DP = 4;
    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    private RequestOptions cover() {
        return new RequestOptions().placeholder(R.mipmap.icon_video_default).error(R.mipmap.icon_video_default);
    }

    /**
     * A cover cropped to the view, with rounded corners.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(cover().transforms(new CenterCrop(), new CornersTransform(CORNER_DP))).into(imageView);
    }

    public void loadimage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public void loadImageNoCorner(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(cover().centerCrop()).into(imageView);
    }

    /**
     * A cover that is fetched again each time instead of coming from a cache.
     */
    public void loadIamgeNoCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(cover().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
    }

    /**
     * A post image at its own proportions.
     */
    public void loadImgview(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * A post image fetched at width x height px and cropped to the view.
     */
    public void loadImgviewSize(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default)
                .override(width, height).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    public void loadUserImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.mipmap.mine_info_defaultlogo)
                .error(R.mipmap.mine_info_defaultlogo).centerCrop().dontAnimate()).into(imageView);
    }

    public void loadBlurTransformation(Context context, String url, ImageView imageView) {
        loadBlurTransformation(context, url, imageView, 0);
    }

    /**
     * The image cropped to the view and blurred, with corners rounded by cornerDp (0 for none).
     */
    public void loadBlurTransformation(Context context, String url, ImageView imageView, int cornerDp) {
        Glide.with(context).load(url).apply(cover().transforms(blur(cornerDp))).into(imageView);
    }

    public void loadBlurTransFormationNoCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(cover().transforms(blur(0))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
    }

    /**
     * The blurred default cover, for a header without an image.
     */
    public void loadBlurTransDefaulr(Context context, ImageView imageView) {
        Glide.with(context).load(R.mipmap.icon_video_default).apply(new RequestOptions().transforms(blur(0))).into(imageView);
    }

    @SuppressWarnings("unchecked")
    private Transformation<Bitmap>[] blur(int cornerDp) {
        if (cornerDp > 0) {
            return new Transformation[]{new CenterCrop(), new BlurTransformation(), new CornersTransform(cornerDp)};
        }
        return new Transformation[]{new CenterCrop(), new BlurTransformation()};
    }

    /**
     * Blurs by shrinking the image eightfold, averaging each pixel with its neighbours (a box
     * blur across and then down) and scaling it back to its size.
     */
    static class BlurTransformation extends BitmapTransformation {
        private static final int SAMPLING = 8;
        private static final int RADIUS = 3;
        private static final String ID = "com.velvenia.neets.util.GlideCacheUtil.BlurTransformation";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            int[] turned = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            blurRowsTurned(pixels, turned, width, height);
            blurRowsTurned(turned, pixels, height, width);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return Bitmap.createScaledBitmap(result, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        /**
         * Averages each row of in (width x height) over 2*RADIUS+1 pixels and writes the result
         * turned (height x width) into out, so a second call blurs the columns.
         */
        private static void blurRowsTurned(int[] in, int[] out, int width, int height) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, x - RADIUS); k <= Math.min(width - 1, x + RADIUS); k++) {
                        int c = in[y * width + k];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[x * height + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
