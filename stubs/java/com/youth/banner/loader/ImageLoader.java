// Stand-in for youth Banner 1.4 (com.youth.banner): the image loader type a Banner page uses.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image into the page's ImageView. The app's util.GlideImageLoader extends it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
