/*
 * A viewer built once in the constructor: a dialog holding a pager, a page counter, a caption and
 * a save text. Pages are ImageViews created on demand, and each finished load is kept by position
 * in loaded. handOn passes the current page's bitmap to the listener. It is reached from three
 * places: a finished load of the page on screen, a page change, and setting the listener, so
 * delivery does not depend on the order in which they happen. Call the setters after construction,
 * then show.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velvenia.neets.R;

import java.util.List;

/**
 * Full-screen image viewer: a dialog with a pager over the image urls, loaded with Universal
 * Image Loader (which the caller initialises). A tap on an image closes it. Each time the image of
 * the page on screen is ready it is handed to BitmapLoadedImage; the save text calls
 * ConserveListener.
 */
public class ImagPagerUtil {

    /**
     * May fire more than once for the same bitmap, because handOn runs again each time its page is
     * selected.
     */
    public interface BitmapLoadedImage {
        void loadedImage(Bitmap bitmap);
    }

    /**
     * Receives no image itself; it only reports the tap on the save text.
     */
    public interface ConserveListener {
        void ConserveClick();
    }

    private Dialog dialog;
    private ViewPager viewPager;
    private TextView indexText;
    private TextView contentText;
    private List<String> imageUrls;
    /**
     * Holds bitmaps from finished loads, keyed by page position; entries are never removed, so a
     * page the pager destroyed keeps its bitmap here.
     */
    private SparseArray<Bitmap> loaded = new SparseArray<>();
    private BitmapLoadedImage bitmapLoadedImage;
    private ConserveListener conserveListener;

    public ImagPagerUtil(Activity activity, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.util_image_pager);
        viewPager = (ViewPager) dialog.findViewById(R.id.util_image_pager);
        indexText = (TextView) dialog.findViewById(R.id.util_image_pager_index);
        contentText = (TextView) dialog.findViewById(R.id.util_image_pager_content);
        dialog.findViewById(R.id.util_image_pager_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set does nothing.
                if (conserveListener != null) {
                    conserveListener.ConserveClick();
                }
            }
        });
        viewPager.setAdapter(new ImageAdapter());
        // Updates the counter and hands on the new page's bitmap if it has already loaded;
        // setCurrentItem in setPosition also triggers this when the page changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
                handOn(position);
            }
        });
        // The counter starts at page 0, reading "1/n"; with an empty list it reads "1/0".
        showIndex(0);
    }

    public void setPosition(int position) {
        // With false the pager jumps without a scroll animation; showIndex is repeated because no
        // page change is reported when position is already the current one.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    public void setContentText(String text) {
        contentText.setText(text);
        // Text that StringUtil.isEmpty accepts hides the caption with GONE, so it takes no space.
        contentText.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setBitmapLoadedImage(BitmapLoadedImage bitmapLoadedImage) {
        this.bitmapLoadedImage = bitmapLoadedImage;
        // Delivers the current page's bitmap at once if it has already loaded, so a listener set
        // late still gets it.
        handOn(viewPager.getCurrentItem());
    }

    public void setConserveListener(ConserveListener conserveListener) {
        this.conserveListener = conserveListener;
    }

    public void show() {
        dialog.show();
    }

    private void showIndex(int position) {
        // Positions count from 0 and the counter from 1: position 2 of 5 shows "3/5".
        indexText.setText((position + 1) + "/" + imageUrls.size());
    }

    private void handOn(int position) {
        Bitmap bitmap = loaded.get(position);
        // Nothing is delivered until both the bitmap and the listener exist; whichever of the two
        // arrives later triggers the delivery.
        if (bitmap != null && bitmapLoadedImage != null) {
            bitmapLoadedImage.loadedImage(bitmap);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            // FIT_CENTER shows the whole image inside the screen and keeps its proportions.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each instantiation starts a new load, so a page recreated after destroyItem loads
            // again.
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Stored even when the page is off screen, so a later swipe to it can hand the
                    // bitmap on at once.
                    loaded.put(position, loadedImage);
                    // Only the page on screen is delivered here; onPageSelected covers the others
                    // when they come on screen.
                    if (position == viewPager.getCurrentItem()) {
                        handOn(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the page's bitmap stays in loaded.
            container.removeView((View) object);
        }
    }
}
