/*
 * Supplies pages for a ViewPager that appears to scroll through a banner list without end.
 * getCount reports Integer.MAX_VALUE, and instantiateItem maps each position onto the list with a
 * modulo, inflating a rounded image page for that banner. setData replaces the list and notifies
 * the pager, and getItemPosition makes the pager rebuild its pages after that. Clicks go to one
 * static listener that every instance shares and that setBannerClickListener sets. The page-change
 * callbacks do nothing.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.model.BannerBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

//这个adapter是 专门用Banner的
public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Context context;

    /**
     * Replaced only when setData gets a non-empty list, so an empty update keeps the old banners.
     */
    private ArrayList<BannerBean> banners = new ArrayList<>();
    /**
     * Static, so every instance sends clicks to whichever listener was set last.
     */
    private static BannerClickListener bannerClickListener;


    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list leaves the current banners in place, but the pager is still notified.
     */
    public void setData(List<BannerBean> banners) {
        if (banners != null && banners.size() > 0) {
            this.banners.clear();
            this.banners.addAll(banners);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // The pager never reaches the end, and instantiateItem folds each position back onto the
        // real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {


        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so new banners appear at once.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as its key object.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null when there are no banners, and then no view is added to the container.
        View view = null;
        if (banners != null && banners.size() > 0) {
            view = LayoutInflater.from(context).inflate(R.layout.banner_item, null, false);
            RoundedImageView roundImageView = (RoundedImageView) view.findViewById(R.id.baner_roundimageview);
            // Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner.
            final BannerBean bannerBean = banners.get(position % banners.size());

            final String actionUrl = bannerBean.getActionUrl();
            final String title = bannerBean.getTitle();
            final int sort = bannerBean.getSort();

            if (StringUtil.isNotEmpty(bannerBean.getImageUrl())) {
                // Without an image URL, no image is loaded into the page.
                GlideCacheUtil.getInstance().loadimage(context,bannerBean.getImageUrl(),roundImageView);
            }

            roundImageView.setCornerRadius(10.0F);
            roundImageView.setBorderWidth(2.0F);
            roundImageView.setBorderColor(context.getResources().getColor(R.color.discovery_shape_color));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static listener is read at click time, so a listener set after the page
                    // was built still gets the click.
                    if (bannerClickListener != null)
                        bannerClickListener.BannerClick(bannerBean.getUrlTarget(), actionUrl, title, sort);
                }
            });
            container.addView(view);
        }

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added.
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    public interface BannerClickListener {

        /**
         * The first argument receives the banner's urlTarget value.
         */
        void BannerClick(int type,String actionUrl,String title,int sort);
    }

    public static void setBannerClickListener(BannerClickListener listener) {
        bannerClickListener = listener;
    }
}
