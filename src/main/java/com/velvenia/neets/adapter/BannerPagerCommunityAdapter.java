/*
 * Supplies pages for an endless banner pager on the community home page, built from either a notes
 * list or a topics list. The public isNote flag, set through setData, chooses which list
 * instantiateItem reads, and a modulo maps each pager position onto that list. Each bean's
 * moduleImage string is parsed as nested JSON and is also passed to the image loader. A click
 * hands the bean, typed as Object, to a per-instance listener, so the receiver must check which
 * bean type it got. POSITION_NONE makes the pager rebuild all pages after each data change.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子首页的banner
 */

public class BannerPagerCommunityAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private Context context;
    private List<CommunityHomeBean.NoteModulesBean.NotesBean> notes = new ArrayList<>();
    private List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics = new ArrayList<>();
    /**
     * Held per instance and read at click time; it stays null until setImageViewOnClickListener is
     * called.
     */
    private ImageViewOnClickListener imageClickListener;
    /**
     * Decides which list instantiateItem uses; while false (the default), pages come from topics.
     */
    public boolean isNote = false;

    public BannerPagerCommunityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the notes with the given list and sets the mode. The list must not be null, because
     * addAll throws on null. An empty list leaves the pager with no note pages.
     */
    public void setData(List<CommunityHomeBean.NoteModulesBean.NotesBean> modules, boolean isNote) {
        notes.clear();
        notes.addAll(modules);
        this.isNote = isNote;
        notifyDataSetChanged();
    }

    /**
     * Acts only while topics is still empty, so later calls are ignored. At this point topics has
     * no elements, so the addAll adds nothing. Afterward the adapter holds the caller's own list,
     * not a copy.
     */
    public void setTopicsData(List<CommunityHomeBean.TopicModulesBean.TopicsBean> topicsData) {
        if (topics.size() == 0) {
            topics.clear();
            topicsData.addAll(topics);
            topics = topicsData;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        // The pager can scroll almost without end; positions are folded back by modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {


        // Forces every page to be recreated after notifyDataSetChanged, so a switch between notes
        // and topics takes effect.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null when the active list is empty or null, and then nothing is added to the
        // container.
        View view = null;
        if (isNote) {
            if (notes != null && notes.size() > 0) {
                view = LayoutInflater.from(context).inflate(R.layout.banner_item, null, false);
                RoundedImageView roundImageView = (RoundedImageView) view.findViewById(R.id.baner_roundimageview);
                // Example: with 4 notes, position 10 gives 10 % 4 = 2, the third note.
                final CommunityHomeBean.NoteModulesBean.NotesBean notesBean = notes.get(position % notes.size());
                // A null image becomes "", which the JSON parser rejects.
                String imageParam = notesBean.getModuleImage() != null ? notesBean.getModuleImage() : "";
                String id = null;
                try {
                    // The string is read as an object whose "param" value is itself a JSON string
                    // holding "id". Any parse failure is caught and logged, and id stays null.
                    JSONObject parseObject = new JSONObject(imageParam);
                    String param = parseObject.getString("param");
                    JSONObject parseObject2 = new JSONObject(param);
                    id = parseObject2.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The same moduleImage string is given to the image loader as the image source.
                if (StringUtil.isNotEmpty(notesBean.getModuleImage())) {
                    GlideCacheUtil.getInstance().loadImage(context, notesBean.getModuleImage(), roundImageView);
                }
                // Note pages use CENTER_CROP with no padding; topic pages below use padding and
                // FIT_XY instead.
                roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                roundImageView.setCornerRadius(10.0F);
                roundImageView.setBorderWidth(2.0F);
                roundImageView.setBorderColor(context.getResources().getColor(R.color.discovery_shape_color));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            // The log line runs only when a listener is set.
                            imageClickListener.imageViewOnClickListener(notesBean);

                            Log.i("setOnClickListener", "onClick: ." + notesBean.getId());

                        }
                    }
                });
                container.addView(view);
            }
        } else {
            if (topics != null && topics.size() > 0) {
                view = LayoutInflater.from(context).inflate(R.layout.banner_item, null, false);
                RoundedImageView roundImageView = (RoundedImageView) view.findViewById(R.id.baner_roundimageview);
                final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean = topics.get(position % topics.size());
                String imageParam = topicsBean.getModuleImage() != null ? topicsBean.getModuleImage() : "";
                String id = null;
                try {
                    JSONObject parseObject = new JSONObject(imageParam);
                    String param = parseObject.getString("param");
                    JSONObject parseObject2 = new JSONObject(param);
                    id = parseObject2.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (StringUtil.isNotEmpty(topicsBean.getModuleImage())) {
                    GlideCacheUtil.getInstance().loadImage(context, topicsBean.getModuleImage(), roundImageView);
                }
                // Padding is in pixels: 16 on the left and right, 24 on the top and bottom.
                roundImageView.setPadding(16, 24, 16, 24);
                roundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                roundImageView.setCornerRadius(10.0F);
                roundImageView.setBorderWidth(2.0F);
                roundImageView.setBorderColor(context.getResources().getColor(R.color.discovery_shape_color));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            // Passes the topic bean through the same Object-typed callback that
                            // note pages use.
                            imageClickListener.imageViewOnClickListener(topicsBean);

                        }
                    }
                });
                container.addView(view);
            }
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

    public ImageViewOnClickListener getImageViewOnClickListener() {
        return imageClickListener;
    }

    public void setImageViewOnClickListener(ImageViewOnClickListener imageViewOnClickListener) {
        this.imageClickListener = imageViewOnClickListener;
    }

    public interface ImageViewOnClickListener {

        /**
         * Despite the parameter name, this receives a NotesBean or a TopicsBean, depending on
         * which list built the page.
         */
        void imageViewOnClickListener(Object notesBean);
    }
}
