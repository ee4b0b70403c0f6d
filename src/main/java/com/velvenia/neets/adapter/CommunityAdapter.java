/*
 * Feeds the community home RecyclerView from a CommunityHomeBean. addData merges note modules and
 * topic modules into one list sorted by display order. getItemViewType maps each module's display
 * type to a carousel, a card block or a horizontal strip, and one extra footer row always follows
 * the modules. onBindViewHolder fills each row, building nested adapters and click listeners that
 * open NoteActivity, TopicDetailsActivity or IInvolvedActivity and report taps through topicEvemt.
 * The module list, the footer title and one grid decoration are shared by all binds; addData fills
 * the rows, and addPost refreshes only the footer.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.IInvolvedActivity;
import com.velvenia.neets.activity.community.NoteActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.util.GlideImageLoader;
import com.velvenia.neets.views.HomeDividerGridItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 社区首页适配器，按模块的显示类型使用几种布局
 */

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the image carousel. getItemViewType returns it for display type 2, and also
     * for any display type it does not map, through the superclass default of 0.
     */
    public static final int BANNER_LAYOUT = 0;//Banner
    public static final int RECOMMEND_LAYOUT = 1;
    public static final int RECOMMEND_LAYOUTX = 2;
    /**
     * Returned for display type 1 and bound as a horizontally scrolling strip of notes or topics.
     */
    public static final int RECOMMEND_LAYOUTY = 3;//Y横向
    /**
     * Tag used by every Log.i call in this adapter.
     */
    private String logTag = "ht----";
    /**
     * Rows in display order once addData has run. Each entry is a note module, or a topic module
     * copied into a NoteModulesBean whose notes are left unset. A row index equals the list index,
     * and the footer sits one past the end.
     */
    private ArrayList<CommunityHomeBean.NoteModulesBean> modules = new ArrayList<>();
    //底部推荐title
    private String postTitle;
    private CommunityHomeBean homeBean;
    /**
     * One decoration instance shared by every nested grid that shows four items. It is created on
     * the first such bind, then removed and re-added on later four-item binds.
     */
    private HomeDividerGridItemDecoration gridItemDecoration;
    private BannerPagerCommunityAdapter bannerAdapter;
    public VirtualLayoutManager layoutManager;
    /**
     * Context for inflating, loading images with Glide and starting activities; held for the
     * adapter's whole lifetime.
     */
    private Activity activity;

    public CommunityAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Inflates the row layout for a view type and looks up its child views; all data binding is
     * left to onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which yields only 0, 3, 5 or 8, and each of those
        // has a case below; a value with no case would return null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Inflating with a null root drops the layout params of the XML root; RecyclerView applies
        // its own default params when it attaches the row.
        boolean attachToRoot = false;
        switch (viewType) {
            case RECOMMEND_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item, null, attachToRoot);
                viewHolder = new RecommendLayoutViheHolder(view);
                break;
            // Literal 5 is the value getItemViewType returns for display type 0, the card block
            // whose layout depends on how many items the module holds.
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item_x, null, attachToRoot);
                viewHolder = new RecommendLayoutXViheHolder(view);
                break;
            case RECOMMEND_LAYOUTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item_y, null, attachToRoot);
                viewHolder = new RecommendLayoutYViheHolder(view);
                break;
            case BANNER_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_banner_item, null, attachToRoot);
                viewHolder = new CommunityBannerViheHolder(view);
                break;
            // Literal 8 is the footer row, which getItemViewType returns only for the last
            // position.
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.end_new_layout_item, null, attachToRoot);
                viewHolder = new RecommendEndHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * The holder's class picks the branch. Each branch sets listeners and nested adapters anew, so
     * a recycled row does not keep click targets from the module it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommunityAdapter.CommunityBannerViheHolder) {
            final CommunityHomeBean.NoteModulesBean module = modules.get(position);
            // A non-null notes list marks a note module. Topic modules built in addData leave
            // notes unset and fall through to the else branch.
            if (module.getNotes() != null) {
                //文章banner
                bannerAdapter = new BannerPagerCommunityAdapter(activity);
                ((CommunityBannerViheHolder) holder).viewPager.setBannerStyle(1);
                ((CommunityBannerViheHolder) holder).viewPager.setImageLoader(new GlideImageLoader());
                // The image list is rebuilt in item order on every bind, so carousel index i
                // always matches items.get(i) in the click handler.
                final List<CommunityHomeBean.NoteModulesBean.NotesBean> items = modules.get(position).getNotes();
                List bannerList = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    bannerList.add(items.get(i).getModuleImage());
                }
                ((CommunityBannerViheHolder) holder).viewPager.setImages(bannerList);
                //设置动画样式
                ((CommunityBannerViheHolder) holder).viewPager.setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                ((CommunityBannerViheHolder) holder).viewPager.isAutoPlay(true);
                //设置轮播时间
                ((CommunityBannerViheHolder) holder).viewPager.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                ((CommunityBannerViheHolder) holder).viewPager.setIndicatorGravity(6);
                ((CommunityBannerViheHolder) holder).viewPager.setOnBannerListener(new OnBannerListener() {
                    // Only note modules with resource type 1 respond. The tapped note opens in
                    // NoteActivity and is logged with sort 1 and subSort position + 1, so the
                    // first image reports 1.
                    @Override
                    public void OnBannerClick(int position) {
                        //点击Banner
                        if (module.getResourceType() == 1) {
                            CommunityHomeBean.NoteModulesBean.NotesBean bannerPic = items.get(position);
                            Intent intent = new Intent(activity, NoteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("notesBean", bannerPic);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            topicEvemt(bannerPic.getTopicName(), bannerPic.getId(), 1, position + 1);
                        }
                    }
                });
                ((CommunityBannerViheHolder) holder).viewPager.start();
            } else {
                ((CommunityBannerViheHolder) holder).viewPager.setBannerStyle(1);
                ((CommunityBannerViheHolder) holder).viewPager.setImageLoader(new GlideImageLoader());
                // Topic carousel: the same setup, fed from the topic list that addData attached to
                // this module.
                final List<CommunityHomeBean.TopicModulesBean.TopicsBean> items = modules.get(position).getTopics();
                List bannerList = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    bannerList.add(items.get(i).getModuleImage());
                }
                ((CommunityBannerViheHolder) holder).viewPager.setImages(bannerList);
                //设置动画样式
                ((CommunityBannerViheHolder) holder).viewPager.setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                ((CommunityBannerViheHolder) holder).viewPager.isAutoPlay(true);
                //设置轮播时间
                ((CommunityBannerViheHolder) holder).viewPager.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                ((CommunityBannerViheHolder) holder).viewPager.setIndicatorGravity(6);
                ((CommunityBannerViheHolder) holder).viewPager.setOnBannerListener(new OnBannerListener() {
                    // Topic carousels react only to resource type 0. The topic goes to
                    // TopicDetailsActivity as a Parcelable under key topicsBean, and the tap is
                    // logged with the carousel index plus one.
                    @Override
                    public void OnBannerClick(int position) {
                        if (module.getResourceType() == 0) {
                            CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean = items.get(position);
                            Intent intent = new Intent(activity, TopicDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("topicsBean", topicsBean);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            topicEvemt(topicsBean.getTopicName(), topicsBean.getId(), 1, position + 1);
                        }
                    }
                });
                ((CommunityBannerViheHolder) holder).viewPager.start();
            }
        } else if (holder instanceof CommunityAdapter.RecommendLayoutXViheHolder) {
            // Card block for display type 0. The item count picks the look: 1 item shows a single
            // image card, 2 or 4 a two-column grid, 3 or 6 a three-column grid, and 5 a vertical
            // list.
            final CommunityHomeBean.NoteModulesBean module = modules.get(position);
            Log.i(logTag, "onBindViewHolder: 豆腐块布局" + module.getTitle());
            if (module.getNotes() != null) {
                final List<CommunityHomeBean.NoteModulesBean.NotesBean> items = module.getNotes();
                ((RecommendLayoutXViheHolder) holder).tv_groom.setText(module.getTitle());
                // Single item: the standalone image card replaces the nested list, and the second
                // divider replaces the first.
                if (items.size() == 1) { //只有一条数据
                    ((RecommendLayoutXViheHolder) holder).recyclerView.setVisibility(View.GONE);
                    ((RecommendLayoutXViheHolder) holder).rl_relative_layout.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).view_line.setVisibility(View.GONE);
                    ((RecommendLayoutXViheHolder) holder).view_line2.setVisibility(View.VISIBLE);
                    // The topic label under the image is hidden when the note's title is empty,
                    // even though the label's text is the topic name.
                    if (items.get(0).getTitle().equals("")) {
                        ((RecommendLayoutXViheHolder) holder).tv_elated_five.setVisibility(View.GONE);
                    } else {
                        ((RecommendLayoutXViheHolder) holder).tv_elated_five.setVisibility(View.VISIBLE);
                    }
                    ((RecommendLayoutXViheHolder) holder).tv_elated_five.setText("#" + items.get(0).getTopicName());
                    ((RecommendLayoutXViheHolder) holder).my_elated.setOnClickListener(new View.OnClickListener() {
                        // Resource type 0 opens TopicDetailsActivity and any other value opens
                        // NoteActivity. Both pass the note as a Serializable under key notesBean
                        // and log sort 2, subSort 1 with the note's topic id.
                        @Override
                        public void onClick(View v) {
                            if (module.getResourceType() == 0) {
                                CommunityHomeBean.NoteModulesBean.NotesBean notesBean = items.get(0);
                                Intent intent = new Intent(activity, TopicDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("notesBean", notesBean);
                                Log.i(logTag, "imageViewOnClickListener: " + notesBean.getId());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                topicEvemt(notesBean.getTopicName(), notesBean.getTopicId(), 2, 1);
                            } else {
                                CommunityHomeBean.NoteModulesBean.NotesBean notesBean = items.get(0);
                                Intent intent = new Intent(activity, NoteActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("notesBean", notesBean);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                topicEvemt(notesBean.getTopicName(), notesBean.getTopicId(), 2, 1);
                            }
                        }
                    });
                    // An empty image address shows the bundled placeholder drawable; otherwise
                    // Glide loads the image into the rounded card.
                    if (items.get(0).getModuleImage().equals("")) {
                        //占位图
                        ((RecommendLayoutXViheHolder) holder).my_elated.setImageDrawable(activity.getResources().getDrawable(R.mipmap.picture_holding_page));
                    } else {
                        //图片加载
                        Glide.with(activity).load(items.get(0).getModuleImage()).into(((RecommendLayoutXViheHolder) holder).my_elated);
                    }
                } else if (items.size() >= 2) { //两条及以上数据
                    ((RecommendLayoutXViheHolder) holder).rl_relative_layout.setVisibility(View.GONE);
                    // Created on every multi-item bind but attached to the list only in the
                    // five-item case.
                    final RecommendAdapter adapter = new RecommendAdapter(activity, items);
                    ((RecommendLayoutXViheHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).view_line.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).view_line2.setVisibility(View.GONE);
                    // From here the nested RecyclerView's layout manager and adapter are replaced
                    // according to the item count; the outer holder only swaps visibility.
                    RecyclerView recyclerView = ((RecommendLayoutXViheHolder) holder).recyclerView;
                    // Three or six items fill one or two rows of a three-column grid, with the
                    // padding reset to zero.
                    if (items.size() == 3 || items.size() == 6) {
                        ((RecommendLayoutXViheHolder) holder).recyclerView.setPadding(0, 0, 0, 0);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        RHorizontalAdapter rHorizontalAdapter = new RHorizontalAdapter(activity, items);
                        recyclerView.setAdapter(rHorizontalAdapter);
                        // Note items open TopicDetailsActivity for resource type 0 and
                        // NoteActivity otherwise. This grid sends no tracking event.
                        rHorizontalAdapter.setAdapterClickListener(new AdapterClickListener() {
                            @Override
                            public void ClickItem(View view, Object object) {
                                if (object instanceof CommunityHomeBean.NoteModulesBean.NotesBean) {
                                    if (module.getResourceType() == 0) {
                                        CommunityHomeBean.NoteModulesBean.NotesBean topicsBean = (CommunityHomeBean.NoteModulesBean.NotesBean) object;
                                        Intent intent = new Intent(activity, TopicDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("notesBean", topicsBean);
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                    } else {
                                        CommunityHomeBean.NoteModulesBean.NotesBean notesBean = (CommunityHomeBean.NoteModulesBean.NotesBean) object;
                                        Intent intent = new Intent(activity, NoteActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("notesBean", notesBean);
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else if (items.size() == 4 || items.size() == 2) {
                        ((RecommendLayoutXViheHolder) holder).recyclerView.setPadding(0, 0, 16, 0);
                        // Two or four items use a two-column grid with 16 pixels of right padding,
                        // because setPadding takes pixel values.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                        // Only four-item grids get the divider. Removing it before adding keeps
                        // one copy on this RecyclerView when the same holder is bound again;
                        // addItemDecoration would otherwise stack a duplicate.
                        if (gridItemDecoration == null) {
                            if (items.size() == 4) {
                                gridItemDecoration = new HomeDividerGridItemDecoration(activity);
                                recyclerView.addItemDecoration(gridItemDecoration);
                            }
                        } else {
                            if (items.size() == 4) {
                                recyclerView.removeItemDecoration(gridItemDecoration);
                                recyclerView.addItemDecoration(gridItemDecoration);
                            }
                        }
                        // A fresh grid adapter on each bind, holding this module's notes.
                        RecommendHomeAdapter adapter1 = new RecommendHomeAdapter(activity, items);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(adapter1);
                        // Only resource type 1 acts. The note opens in NoteActivity and is logged
                        // with sort 2 and the position the nested adapter passes.
                        adapter1.setAdapterCllick(new RecommendAdapter.AdapterCllick() {
                            @Override
                            public void ItemClick(Object o, int position) {
                                CommunityHomeBean.NoteModulesBean.NotesBean bean = (CommunityHomeBean.NoteModulesBean.NotesBean) o;
                                if (module.getResourceType() == 1) {
                                    Intent intent = new Intent(activity, NoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("notesBean", bean);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    topicEvemt(bean.getTopicName(), bean.getTopicId(), 2, position);
                                }
                            }
                        });
                    } else {
                        // Five items show as a vertical list. postTitle is read at bind time, so a
                        // later addPost reaches this list only when the row is bound again.
                        if (items.size() == 5) {
                            ((RecommendLayoutXViheHolder) holder).recyclerView.setPadding(0, 0, 0, 0);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                            adapter.setSize(true);
                            adapter.setTitle(postTitle);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                }
            } else {
                // Topic module built by addData. It uses the same count-based layouts, but its
                // items are TopicsBean objects passed as Parcelables.
                final List<CommunityHomeBean.TopicModulesBean.TopicsBean> tops = module.getTopics();
                Log.i(logTag, "onBindViewHolder: ====id" + module.getTopics().size());
                final String modulesTitle = module.getTitle();
                // An empty module title hides the header; otherwise the header is shown with that
                // title.
                if (module.getTitle().equals("")) {
                    ((RecommendLayoutXViheHolder) holder).tv_groom.setVisibility(View.GONE);
                } else {
                    ((RecommendLayoutXViheHolder) holder).tv_groom.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).tv_groom.setText(module.getTitle());
                }
                // Single topic: standalone image card, with the label set to # plus the topic
                // name.
                if (tops.size() == 1) {
                    ((RecommendLayoutXViheHolder) holder).rl_relative_layout.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).recyclerView.setVisibility(View.GONE);
                    ((RecommendLayoutXViheHolder) holder).view_line.setVisibility(View.GONE);
                    ((RecommendLayoutXViheHolder) holder).view_line2.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).tv_elated_five.setText("#" + module.getTopics().get(0).getTopicName());

                    ((RecommendLayoutXViheHolder) holder).my_elated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same split as the single note card. Resource type 0 opens topic
                            // details and other values open NoteActivity, both with the topic
                            // under key topicsBean and logged with sort 2, subSort 1.
                            if (module.getResourceType() == 0) {
                                CommunityHomeBean.TopicModulesBean.TopicsBean topic = module.getTopics().get(0);
                                Intent intent = new Intent(activity, TopicDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("topicsBean", topic);
                                Log.i(logTag, "imageViewOnClickListener: " + topic.getId());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                topicEvemt(topic.getTopicName(), topic.getId(), 2, 1);
                            } else {
                                CommunityHomeBean.TopicModulesBean.TopicsBean topic = module.getTopics().get(0);
                                Intent intent = new Intent(activity, NoteActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("topicsBean", topic);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                topicEvemt(topic.getTopicName(), topic.getId(), 2, 1);
                            }
                        }
                    });
                    // An empty topic image falls back to the placeholder drawable.
                    if (module.getTopics().get(0).getModuleImage().equals("")) {
                        //占位图
                        ((RecommendLayoutXViheHolder) holder).my_elated.setImageDrawable(activity.getResources().getDrawable(R.mipmap.picture_holding_page));
                    } else {
                        Glide.with(activity).load(module.getTopics().get(0).getModuleImage()).into(((RecommendLayoutXViheHolder) holder).my_elated);
                    }
                } else if (tops.size() >= 2) {
                    ((RecommendLayoutXViheHolder) holder).rl_relative_layout.setVisibility(View.GONE);
                    ((RecommendLayoutXViheHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).view_line.setVisibility(View.VISIBLE);
                    ((RecommendLayoutXViheHolder) holder).view_line2.setVisibility(View.GONE);
                    RecyclerView recyclerView = ((RecommendLayoutXViheHolder) holder).recyclerView;
                    // Attached first, so the list has an adapter straight away. The 3/6 and 2/4
                    // branches replace it with their own grid adapters.
                    final RecommendAdapter adapter = new RecommendAdapter(activity, true, tops);
                    recyclerView.setAdapter(adapter);
                    if (tops.size() == 3 || tops.size() == 6) {
                        ((RecommendLayoutXViheHolder) holder).recyclerView.setPadding(0, 0, 0, 0);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        RHorizontalAdapter rHorizontalAdapter = new RHorizontalAdapter(activity, true, tops);
                        recyclerView.setAdapter(rHorizontalAdapter);
                        // The object is cast to TopicsBean without an instanceof check, so the
                        // grid adapter must deliver topic items here.
                        rHorizontalAdapter.setAdapterClickListener(new AdapterClickListener() {
                            @Override
                            public void ClickItem(View view, Object object) {
                                if (module.getResourceType() == 0) {
                                    CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean = (CommunityHomeBean.TopicModulesBean.TopicsBean) object;
                                    Intent intent = new Intent(activity, TopicDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("topicsBean", topicsBean);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } else {
                                    CommunityHomeBean.TopicModulesBean.TopicsBean notesBean = (CommunityHomeBean.TopicModulesBean.TopicsBean) object;
                                    Intent intent = new Intent(activity, NoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("topicsBean", notesBean);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    } else if (tops.size() == 4 || tops.size() == 2) {
                        ((RecommendLayoutXViheHolder) holder).recyclerView.setPadding(0, 0, 16, 0);
                        // Same two-column grid and shared-decoration handling as the note branch,
                        // keyed on the topic count.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                        if (gridItemDecoration == null) {
                            if (tops.size() == 4) {
                                gridItemDecoration = new HomeDividerGridItemDecoration(activity);
                                recyclerView.addItemDecoration(gridItemDecoration);
                            }
                        } else {
                            if (tops.size() == 4) {
                                recyclerView.removeItemDecoration(gridItemDecoration);
                                recyclerView.addItemDecoration(gridItemDecoration);
                            }
                        }
                        RecommendHomeAdapter adapter1 = new RecommendHomeAdapter(activity, true, tops);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(adapter1);
                        // A topic whose name equals the fixed literal opens IInvolvedActivity with
                        // no extras. Other topics open TopicDetailsActivity unless the module's
                        // resource type is 1, in which case the tap does nothing.
                        adapter1.setAdapterCllick(new RecommendAdapter.AdapterCllick() {
                            @Override
                            public void ItemClick(Object o, int position) {
                                CommunityHomeBean.TopicModulesBean.TopicsBean topics1 = (CommunityHomeBean.TopicModulesBean.TopicsBean) o;
                                if (topics1.getTopicName().equals("我参与的话题")) {
                                    Intent intent = new Intent(activity, IInvolvedActivity.class);
                                    activity.startActivity(intent);
                                    topicEvemt(topics1.getTopicName(), topics1.getId(), 2, position);
                                } else {
                                    if (module.getResourceType() != 1) {
                                        Intent intent = new Intent(activity, TopicDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        Log.i(logTag, "ItemClick: " + topics1.getId());
                                        bundle.putParcelable("topicsBean", topics1);
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                        topicEvemt(topics1.getTopicName(), topics1.getId(), 2, position);
                                    }

                                }
                            }
                        });
                    } else {
                        // Five topics show as a vertical list titled with the module's own title,
                        // not the footer title.
                        if (tops.size() == 5) {
                            ((RecommendLayoutXViheHolder) holder).recyclerView.setPadding(0, 0, 0, 0);
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                            adapter.setSize(true);
                            adapter.setTitle(modulesTitle);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    // Registered on the list adapter for every multi-topic bind; it receives taps
                    // only while that adapter is the one attached.
                    adapter.setAdapterCllick(new RecommendAdapter.AdapterCllick() {
                        @Override
                        public void ItemClick(Object o, int itemPosition) {
                            // Only TopicsBean taps are handled; anything else the adapter passes
                            // is ignored.
                            if (o instanceof CommunityHomeBean.TopicModulesBean.TopicsBean) {
                                CommunityHomeBean.TopicModulesBean.TopicsBean topics = (CommunityHomeBean.TopicModulesBean.TopicsBean) o;
                                // 统计使用的是模块在列表中的位置
                                if (topics.getTopicName().equals("我参与的话题")) {
                                    Intent intent = new Intent(activity, IInvolvedActivity.class);
                                    activity.startActivity(intent);
                                    topicEvemt(topics.getTopicName(), topics.getId(), 2, position);
                                } else {
                                    if (module.getResourceType() != 1) {
                                        Intent intent = new Intent(activity, TopicDetailsActivity.class);
                                        Bundle bundle = new Bundle();
                                        Log.i(logTag, "ItemClick: " + topics.getId());
                                        bundle.putParcelable("topicsBean", topics);
                                        intent.putExtras(bundle);
                                        activity.startActivity(intent);
                                        topicEvemt(topics.getTopicName(), topics.getId(), 2, position);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else if (holder instanceof CommunityAdapter.RecommendLayoutYViheHolder) {
            // Horizontal strip. The same nested adapter takes either the notes list or the topics
            // list, with null in place of the other.
            CommunityHomeBean.NoteModulesBean bean = modules.get(position);
            if (bean.getNotes() != null) {
                final List<CommunityHomeBean.NoteModulesBean.NotesBean> notesBean = bean.getNotes();
                // An empty module title hides the strip header.
                if (bean.getTitle().equals("")) {
                    ((RecommendLayoutYViheHolder) holder).tv_groom.setVisibility(View.GONE);
                } else {
                    ((RecommendLayoutYViheHolder) holder).tv_groom.setVisibility(View.VISIBLE);
                    ((RecommendLayoutYViheHolder) holder).tv_groom.setText(bean.getTitle());
                }

                RecyclerView recyclerView = ((RecommendLayoutYViheHolder) holder).recyclerView;
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                RecommendHorizontalAdapter adapter = new RecommendHorizontalAdapter(activity, notesBean, null);
                recyclerView.setAdapter(adapter);
                // Every tapped note opens TopicDetailsActivity whatever the resource type, and no
                // tracking event is sent.
                adapter.setAdapterClickListener(new AdapterClickListener() {
                    @Override
                    public void ClickItem(View view, Object object) {
                        if (object instanceof CommunityHomeBean.NoteModulesBean.NotesBean) {
                            CommunityHomeBean.NoteModulesBean.NotesBean bean = (CommunityHomeBean.NoteModulesBean.NotesBean) object;
                            Intent intent = new Intent(activity, TopicDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("notesBean", bean);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                // Topic strip: the topics list goes in the third constructor slot and the notes
                // slot gets null.
                final List<CommunityHomeBean.TopicModulesBean.TopicsBean> notesBean = bean.getTopics();
                if (bean.getTitle().equals("")) {
                    ((RecommendLayoutYViheHolder) holder).tv_groom.setVisibility(View.GONE);
                } else {
                    ((RecommendLayoutYViheHolder) holder).tv_groom.setVisibility(View.VISIBLE);
                    ((RecommendLayoutYViheHolder) holder).tv_groom.setText(bean.getTitle());
                }

                RecyclerView recyclerView = ((RecommendLayoutYViheHolder) holder).recyclerView;
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                RecommendHorizontalAdapter adapter = new RecommendHorizontalAdapter(activity, null, notesBean);
                recyclerView.setAdapter(adapter);
                // Tapped topics always open TopicDetailsActivity as a Parcelable; no tracking
                // event is sent.
                adapter.setAdapterClickListener(new AdapterClickListener() {
                    @Override
                    public void ClickItem(View view, Object object) {
                        if (object instanceof CommunityHomeBean.TopicModulesBean.TopicsBean) {
                            CommunityHomeBean.TopicModulesBean.TopicsBean notesBean = (CommunityHomeBean.TopicModulesBean.TopicsBean) object;
                            Intent intent = new Intent(activity, TopicDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("topicsBean", notesBean);
                            Log.i(logTag, "imageViewOnClickListener: " + notesBean.getId());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        } else if (holder instanceof CommunityAdapter.RecommendEndHolder) {
            ((RecommendEndHolder) holder).tv_groom.setText(postTitle);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the module count, for the footer. An empty module list still shows the
        // footer row on its own.
        return modules == null ? 0 : modules.size() + 1;
    }

    /**
     * Called for each position, and it logs the module count on every call.
     */
    @Override
    public int getItemViewType(int position) {
        Log.i(logTag, "size====: --------" + modules.size());
        // Checked before indexing modules, because the footer position is one past the end of the
        // list. With no modules, position 0 is the footer.
        if (position == getItemCount() - 1) {
            Log.i(logTag, "getItemViewType: --------" + position);
            return 8;
        }
        // Display type 2 maps to the carousel, 1 to the strip and 0 to the card block. Any other
        // value falls through to the superclass default of 0 and is bound as a carousel.
        if (modules != null && modules.size() > 0) {
            int resourceType = modules.get(position).getDisplayType();
            if (resourceType == 2)
                return BANNER_LAYOUT;
            else if (resourceType == 1)
                return RECOMMEND_LAYOUTY;
            else if (resourceType == 0)
                return 5;
        }
        return super.getItemViewType(position);
    }

    //加载数据
    public void addData(final CommunityHomeBean homeBeans) {
        // Replaces the rows rather than appending: earlier modules are dropped before the merge.
        modules.clear();
        homeBean = homeBeans;
        List<CommunityHomeBean.TopicModulesBean> tops = homeBeans.getTopicModules();
        // Note modules go in first, in server order, so equal display orders keep notes ahead of
        // topics after the stable sort.
        List<CommunityHomeBean.NoteModulesBean> its = homeBeans.getNoteModules();
        if (its != null && its.size() > 0) {
            for (int i = 0; i < its.size(); i++) {
                // Note modules with no notes are skipped, so every note row holds at least one
                // item.
                if (its.get(i).getNotes().size() != 0) {
                    modules.add(its.get(i));
                }
            }
        }
        for (int j = 0; j < tops.size(); j++) {
            CommunityHomeBean.TopicModulesBean bean = tops.get(j);
            int type = bean.getDisplayType();
            // Topic modules with display type 3 or 4 are left out. The rest are copied field by
            // field into a NoteModulesBean, so one list type serves both kinds.
            if (!(type == 3 || type == 4)) {
                List<CommunityHomeBean.TopicModulesBean.TopicsBean> topicsBean = bean.getTopics();
                CommunityHomeBean.NoteModulesBean notess = new CommunityHomeBean.NoteModulesBean();
                notess.setId(bean.getId());
                notess.setDisplayOrder(bean.getDisplayOrder());
                notess.setTitle(bean.getTitle());
                notess.setResourceType(bean.getResourceType());
                notess.setDisplayType(bean.getDisplayType());
                // Topic modules with no topics are dropped. The card block's size checks therefore
                // always see at least one item.
                if (topicsBean.size() > 0) {
                    notess.setTopics(topicsBean);
                    modules.add(notess);
                }
            }
        }
        //排序
        Collections.sort(modules, new Comparator<CommunityHomeBean.NoteModulesBean>() {
            // Example: notes at order 2, followed by topics at orders 1 and 2, sort to topic 1,
            // note 2, topic 2.
            @Override
            public int compare(CommunityHomeBean.NoteModulesBean o1, CommunityHomeBean.NoteModulesBean o2) {
                return compareDisplayOrder(o1, o2);
            }

            // Collections.sort is stable, so modules with the same display order keep their merged
            // order, with note modules ahead of topic modules. The comparison runs on the numeric
            // values of the two display orders.
            public int compareDisplayOrder(CommunityHomeBean.NoteModulesBean o1, CommunityHomeBean.NoteModulesBean o2) {
                //升序
                long a = o1.getDisplayOrder();
                long b = o2.getDisplayOrder();
                // Yields -1, 0 or 1 for ascending order; orders 3 and 7 give -1.
                return a < b ? -1 : (a == b ? 0 : 1);
            }
        });
        // Full refresh, because row types, counts and order can all change at once.
        notifyDataSetChanged();
    }

    /**
     * Wrapper over findViewById used by RecommendLayoutViheHolder; callers cast the result to the
     * view class they expect.
     */
    public static View bindView(View view, int id) {
        return view.findViewById(id);
    }

    //设置底部title并刷新最后一项
    public void addPost(String postTitle) {
        // Stores the title used by the footer and by five-note lists.
        this.postTitle = postTitle;
        // Refreshes only the footer row. Five-note lists pick up the new title only when they are
        // bound again.
        notifyItemChanged(getItemCount() - 1);
    }

    //话题点击统计
    public void topicEvemt(String name, int topicId, int sort, int subSort) {
        // sort is 1 for carousel taps and 2 for card taps. subSort is whatever place the caller
        // passes: position + 1, the literal 1, a nested adapter position or the module row.
        JSONObject object = null;
        // If any put throws, the trace is printed and the partly filled object is still sent.
        try {
            object = new JSONObject();
            object.put("sort", sort);
            object.put("subSort", subSort);
            object.put("name", name);
            object.put("topicId", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends one event per call, with fixed page, screen and category strings plus the JSON
        // payload.
        SendMessageService.sendEvent("话题页", "CommunityNewFragment", "topic", "count", "话题card",
                object);
    }

    /**
     * Footer row. Binding writes only tv_groom, with postTitle; the nested list is looked up but
     * not filled here.
     */
    public static class RecommendEndHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView tv_groom;

        public RecommendEndHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            tv_groom = (TextView) view.findViewById(R.id.tv_groom);
        }
    }

    /**
     * Strip row: a title plus a nested list, which gets a horizontal LinearLayoutManager on each
     * bind.
     */
    public static class RecommendLayoutYViheHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView tv_groom;

        public RecommendLayoutYViheHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            tv_groom = (TextView) view.findViewById(R.id.tv_groom);
        }
    }

    /**
     * Card row. It holds the nested list, the single-image card with its label, and two dividers;
     * binding toggles which are visible according to the item count.
     */
    public static class RecommendLayoutXViheHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView tv_groom;
        public TextView tv_elated_five;
        public RelativeLayout rl_relative_layout;
        public RoundedImageView my_elated;
        public View view_line;
        public View view_line2;

        public RecommendLayoutXViheHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
            tv_groom = (TextView) view.findViewById(R.id.tv_groom);
            tv_elated_five = (TextView) view.findViewById(R.id.tv_elated_five);
            rl_relative_layout = (RelativeLayout) view.findViewById(R.id.rl_relative_layout);
            my_elated = (RoundedImageView) view.findViewById(R.id.my_elated);
            view_line = view.findViewById(R.id.view_line);
            view_line2 = view.findViewById(R.id.view_line2);
        }
    }

    /**
     * Five image-and-label slots looked up through bindView; created for view type
     * RECOMMEND_LAYOUT.
     */
    public static class RecommendLayoutViheHolder extends RecyclerView.ViewHolder {
        public TextView tv_groom;
        public RoundedImageView roundedImageView;
        public TextView tv_elated;
        public RoundedImageView roundedImageViewtwo;
        public TextView tv_elated_two;
        public RoundedImageView roundedImageViewthree;
        public TextView tv_elated_three;
        public RoundedImageView roundedImageViewtfour;
        public TextView tv_elated_four;
        public RoundedImageView roundedImageViewfive;
        public TextView tv_elated_five;

        public RecommendLayoutViheHolder(View view) {
            super(view);
            tv_groom = (TextView) CommunityAdapter.bindView(view, R.id.tv_groom);
            roundedImageView = (RoundedImageView) CommunityAdapter.bindView(view, R.id.my_elated);
            tv_elated = (TextView) CommunityAdapter.bindView(view, R.id.tv_elated);
            roundedImageViewtwo = (RoundedImageView) CommunityAdapter.bindView(view, R.id.my_elated_two);
            tv_elated_two = (TextView) CommunityAdapter.bindView(view, R.id.tv_elated_two);
            roundedImageViewthree = (RoundedImageView) CommunityAdapter.bindView(view, R.id.my_elated_three);
            tv_elated_three = (TextView) CommunityAdapter.bindView(view, R.id.tv_elated_three);
            roundedImageViewtfour = (RoundedImageView) CommunityAdapter.bindView(view, R.id.my_elated_four);
            tv_elated_four = (TextView) CommunityAdapter.bindView(view, R.id.tv_elated_four);
            roundedImageViewfive = (RoundedImageView) CommunityAdapter.bindView(view, R.id.my_elated_five);
            tv_elated_five = (TextView) CommunityAdapter.bindView(view, R.id.tv_elated_five);
        }
    }

    /**
     * Carousel row. Its Banner widget is configured and started again on every bind.
     */
    public static class CommunityBannerViheHolder extends RecyclerView.ViewHolder {
        public Banner viewPager;

        public CommunityBannerViheHolder(View view) {
            super(view);
            viewPager = (Banner) view.findViewById(R.id.viewPager);
        }
    }

}
