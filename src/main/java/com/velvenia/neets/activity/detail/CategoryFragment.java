/*
 * Shows a paged, filterable video list. It loads the filter categories, which are fetched again on
 * refresh while none have loaded, and then requests pages of videos using six filter fields,
 * appending each page to the videos list that backs the recycler adapter. A tap on a filter item
 * updates one field, resets to page one, clears the list, re-marks the selected item in the shared
 * categories, rebinds both filter views, reloads, and rewrites the summary text. Scrolling toggles
 * the navigation bar and collapses its expanded tabs. Event-bus events patch a video's op state or
 * preset the state filter, and each finished search sends a tracking event with the current filter
 * labels.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseFragment;
import com.velvenia.neets.activity.search.SearchVideoActivity;
import com.velvenia.neets.adapter.CategoryRecycleerItemClickListener;
import com.velvenia.neets.adapter.CategoryRecyclerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Category;
import com.velvenia.neets.model.CategoryItem;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.MoreEndVideoEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.category.CategoryFatherView;
import com.velvenia.neets.views.category.CategoryLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @function 类别
 */
public class CategoryFragment extends BaseFragment implements CategoryLineView.ItemOnClickListener {

    /**
     * Hosts the inflated header (filter list and empty layout) above the video rows, plus the
     * refresh header and load-more footer.
     */
    private LRecyclerView recyclerView;
    private CategoryRecyclerAdapter categoryAdapter;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Passed to the adapter at construction; every change made here is followed by
     * notifyDataSetChanged so the rows match.
     */
    private ArrayList<Video> videos = new ArrayList<>();

    /**
     * Starts at 1. Refresh, filter taps and MoreEndVideoEvent reset it to 1, load-more adds one,
     * and a failed load-more steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * These six values go out as request parameters on every search; empty until a filter item
     * sets them.
     */
    private String state = "";
    private String type = "";
    private String country = "";
    private String year = "";
    private String week = "";
    private String order = "";

    private ImageView searchButton;
    private LinearLayout navigationBar;

    private LinearLayout textLayout;
    private TextView categoryText;
    private CategoryFatherView navigationFatherView;

    /**
     * The filter view inside the list header; navigationFatherView is the copy in the navigation
     * bar, and both are bound to the same categories list.
     */
    private CategoryFatherView listCategoryView;
    /**
     * Each entry is a one-key map from filter param to the label picked, kept in order of first
     * selection so the summary text lists labels in that order.
     */
    private ArrayList<Map<String, String>> selectedFilters = new ArrayList<>();

    /**
     * Replaced wholesale by each category load and then mutated in place by selectCategoryItem to
     * move the highlight.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Set by filter taps and cleared by refresh and load-more; read only when a search returns no
     * data, where it clears the list.
     */
    private boolean isreload = false;
    private boolean loadingMore = false;// 由onLoadMore置位，searchVideos读取一次
    private boolean isFatherShown = false;// 是否显示导航栏的tab
    private boolean isNavShown = false;// 是否显示导航栏
    /**
     * Becomes true once categories have been bound to both filter views, so later loads do not
     * bind them again.
     */
    private boolean isCatego = false;

    private LinearLayout emptyLayout;

    //埋点使用数据
    private String stateData= "不限";
    private String typeData="不限";
    private String countryData="不限";
    private String yearData="不限";
    private String weekData="不限";
    private String orderData="不限";
    private int  emptyData=0;//1代表属于空白页，0代表不属于空白页


    /**
     * Shown when the view is built and dismissed from the search callback.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_category;
    }

    @Override
    protected void initView(View view) {
        // The dialog covers the first load and is dismissed when the first search answers.
        progressDialog = CustomProgressDialog.show(getActivity(), "", true, null);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must run first because both request callbacks write to the views it looks up;
        // the two requests then run independently, so videos may arrive before categories.
        initData(view);
        getSearchCategory();
        searchVideos();
    }

    public void initData(View currentView) {

        recyclerView = (LRecyclerView) currentView.findViewById(R.id.category_lrecycle);
        searchButton = (ImageView) currentView.findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(searchClickListener);
        navigationBar = (LinearLayout) currentView.findViewById(R.id.category_behandbar);
        textLayout = (LinearLayout) currentView.findViewById(R.id.category_text_layout);
        categoryText = (TextView) currentView.findViewById(R.id.category_text);

        navigationFatherView = (CategoryFatherView) currentView.findViewById(R.id.navigation_categor_father_yview);

        // Tapping the summary swaps it for the full filter tabs; the next scroll-state change
        // swaps them back.
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFatherShown = true;
                textLayout.setVisibility(View.GONE);
                navigationFatherView.setVisibility(View.VISIBLE);
            }
        });

        // Inflated without a parent and added as the adapter's header, so the filter list scrolls
        // away with the videos.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.category_list_header, null, false);

        listCategoryView = (CategoryFatherView) headerView.findViewById(R.id.list_categoryView);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.linear_null);

        // The listener is set through the class, so this fragment receives taps from every
        // CategoryLineView until onDestroy clears it.
        CategoryLineView.setItemOnClickListener(this);

        // Default rows take full width and wrap their height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        categoryAdapter = new CategoryRecyclerAdapter(getActivity(), videos);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(categoryAdapter);
        lRecyclerViewAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        // Refresh starts again from page one with an empty list; if no categories are held yet, it
        // fetches them before searching.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                isreload = false;
                videos.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                if (categories.size() > 0) {
                    searchVideos();
                } else {
                    getSearchCategory();
                    searchVideos();
                }
            }
        });
        // loadingMore tells the next searchVideos that this request advanced pageNo, so a failure
        // can step it back.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo = pageNo + 1;
                isreload = false;
                loadingMore = true;
                searchVideos();
            }
        });

        // A retry resends the current pageNo with loadingMore false, so a failed retry leaves
        // pageNo unchanged.
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                searchVideos();
            }
        });

        recyclerView.setHeaderViewColor(R.color.common_bg_color, R.color.umeng_text_color, R.color.common_bg_color);
        recyclerView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.umeng_white);
        recyclerView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        recyclerView.setLoadingMoreProgressStyle(23);
        recyclerView.setRefreshProgressStyle(23);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses position directly as an index into videos.
                Video video = videos.get(position);
                Intent intent = new Intent();
                // The stored AuditState flag picks which screen opens; both receive the video's id
                // and title.
                if (SPUtils.readBoolean(getActivity(), "AuditState")) {
                    intent.setClass(getActivity(), VideoDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), UnauditStateActivity.class);
                }
                intent.putExtra("VideoId", video.getId());
                intent.putExtra("VideoName", video.getTitle());
                startActivity(intent);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change collapses the expanded tabs back to the summary text.
                if (isFatherShown) {
                    isFatherShown = false;
                    navigationFatherView.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                //获取第一个可见的item位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Returns the first visible position even when that row is only partly shown.
                int firstCompleteVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // While position 0 or 1 is first visible the bar stays hidden; at 3, say, it
                // shows. Both helpers check isNavShown, so visibility is set only when it changes.
                if (firstCompleteVisibleItemPosition == 1 || firstCompleteVisibleItemPosition == 0) {
                    hideNavigationBar();
                } else {
                    showNavigationBar();
                }
            }
        });
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
            startActivity(intent);
            // Records the name of this page under FromPage for the search screen.
            SPUtils.saveString(getActivity(), "FromPage", "类别页");

        }
    };

    /**
     * Shows the bar only on a hidden-to-shown change; the log marks each switch.
     */
    private void showNavigationBar() {
        if (!isNavShown) {
            isNavShown = true;
            navigationBar.setVisibility(View.VISIBLE);
            Log.e("显示导航栏", "。。。。");
        }
    }

    private void hideNavigationBar() {
        if (isNavShown) {
            isNavShown = false;
            navigationBar.setVisibility(View.GONE);
            Log.e("隐藏导航栏", "。。。。");
        }
    }

    /**
     * Unregisters from EventBus and drops the class-wide line-view listener so neither keeps
     * calling this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CategoryLineView.setItemOnClickListener(null);
    }

    /**
     * Fetches all filter categories. The response envelope carries its payload as a JSON string in
     * data, which is parsed a second time into Category objects; code "0" means success.
     */
    public void getSearchCategory() {

        String URL = "https://api.example/api/video/allCategories";

        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.execute(URL, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // A code of -1 marks a failed request, which shows the generic error toast.
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String data = baseResult.getData();
                            if (!TextUtils.isEmpty(data)) {
                                // Replaces the held list, so any highlight set by an earlier
                                // selectCategoryItem is lost here.
                                categories = JSON.parseObject(data, new TypeReference<ArrayList<Category>>() {
                                });
                                if (categories != null && categories.size() != 0) {

                                    ArrayList<CategoryItem> lists;
                                    Iterator<Category> iterator = categories.iterator();
                                    while (iterator.hasNext()) {
                                        Category category = iterator.next();
                                        lists = category.getLists();
                                        if (lists != null && lists.size() > 0) {
                                            for (int i = 0; i < lists.size(); i++) {
                                                CategoryItem item = lists.get(i);
                                                // The first item of each category is highlighted as
                                                // the default choice, e.g. a category with three
                                                // items ends with the flags true, false, false.
                                                if (i == 0) {
                                                    item.setColor(true);
                                                } else {
                                                    item.setColor(false);
                                                }
                                                lists.set(i, item);
                                            }
                                        }
                                    }
                                }
                                // Only the first load that returns categories binds the two filter
                                // views. An empty category list leaves them unbound, so a later
                                // load, such as a refresh, can still bind them.
                                if (!isCatego && categories != null && categories.size() != 0) {
                                    isCatego = true;
                                    listCategoryView.setList(categories);
                                    navigationFatherView.setList(categories);
                                }
                            }
                        } else {
                            // A non-"0" code shows the server's message; a "0" code with empty
                            // data does nothing.
                            Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    /**
     * Requests one page with the current filters. The callback appends results or marks the page
     * empty, ends the refresh or load-more indicator, dismisses the dialog, and sends tracking; an
     * unparseable body skips the tracking.
     */
    public void searchVideos() {
        String URL = "https://api.example/api/video/searchByES";

        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);
        httpTask.addParam("state", state);
        httpTask.addParam("type", type);
        httpTask.addParam("country", country);
        httpTask.addParam("year", year);
        httpTask.addParam("week", week);
        httpTask.addParam("order", order);
        // Only a failed load-more steps pageNo back, so the next load-more asks for it again. A
        // network-error retry repeats pageNo without advancing it, so its failure keeps pageNo.
        final boolean advanced = loadingMore;
        // Cleared before the request so a later retry or refresh is not taken for a load-more.
        loadingMore = false;

        httpTask.execute(URL, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult == null) {
                        // This returns before dramaEvent, so no tracking is sent when the body
                        // cannot be parsed, but the loading indicators still stop.
                        emptyData = 1;
                        // E.g. a load-more from page 2 to 3 fails here: pageNo goes back to 2, so
                        // the next load-more asks for 3 again.
                        if (advanced && pageNo > 1) pageNo--;
                        recyclerView.refreshComplete(pageSize);
                        progressDialog.dismiss();
                       return;
                    }
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        String data = baseResult.getData();
                        if (!TextUtils.isEmpty(data)) {
                            VideoResult videoResult = JSON.parseObject(data, new TypeReference<VideoResult>() {
                            });
                            ArrayList<Video> resultVideos = videoResult.getList();
                            // A non-empty page is appended and hides the empty layout; an empty
                            // list only sets emptyData, leaving the layout as it was.
                            if (resultVideos != null && resultVideos.size() > 0) {
                                emptyData = 0;
                                emptyLayout.setVisibility(View.GONE);
                                videos.addAll(resultVideos);
                            } else {
                                emptyData = 1;
                            }
                            lRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            // With no data at all, existing rows mean the end was reached, so the
                            // footer shows its no-more hint; with no rows the empty layout is
                            // shown instead.
                            emptyData=1;
                            if (videos.size() > 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // After a filter tap the list is emptied again so no earlier rows stay
                            // under the new filter.
                            if (isreload == true) {
                                videos.clear();
                                lRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        emptyData=1;
                        // A non-"0" code gets the same page step-back as a network failure.
                        if (advanced && pageNo > 1) pageNo--;

                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    emptyData=1;
                    if (advanced && pageNo > 1) pageNo--;

                    Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Reached by every branch except the unparseable body, which returns early after
                // doing the same.
                recyclerView.refreshComplete(pageSize);
                progressDialog.dismiss();

                //分类选择的埋点统计
                dramaEvent();
            }
        });
    }


    /**
     * Called for taps on any filter line. param names the filter field, itemValue is the request
     * value and selectField is the label used for highlighting, tracking and the summary. The list
     * is cleared before the search so results land in an empty list; applyFilter only touches the
     * summary. An unknown param resets paging and flags but loads nothing.
     */
    @Override
    public void itemOnClickListener(String itemValue, String param, String selectField) {
        // Clears the footer's no-more mark so the new filter can page again.
        recyclerView.setNoMore(false);
        isreload = true;
        pageNo = 1;
        if (param.equals("state")) {
            state = itemValue;
            stateData=selectField;
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem(selectField, param);
            searchVideos();
            applyFilter(param, selectField);
        } else if (param.equals("type")) {
            type = itemValue;
            typeData=selectField;
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem(selectField, param);
            searchVideos();
            applyFilter(param, selectField);
        } else if (param.equals("country")) {
            country = itemValue;
            countryData=selectField;
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem(selectField, param);
            searchVideos();
            applyFilter(param, selectField);
        } else if (param.equals("week")) {
            week = itemValue;
            weekData=selectField;
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem(selectField, param);
            searchVideos();
            applyFilter(param, selectField);
        } else if (param.equals("year")) {
            year = itemValue;
            yearData=selectField;
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem(selectField, param);
            searchVideos();
            applyFilter(param, selectField);
        } else if (param.equals("order")) {
            order = itemValue;
            orderData=selectField;
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem(selectField, param);
            searchVideos();
            applyFilter(param, selectField);
        }

    }

    /**
     * Within the category whose param matches, highlights only the item whose name equals
     * selectField; other categories keep their highlight, and if no name matches, all items in
     * that category end up unhighlighted. Both views are then cleared and rebound so they show the
     * new flags.
     */
    private void selectCategoryItem(String selectField, String param) {

        ArrayList<CategoryItem> lists;
        for (Category category : categories) {
            lists = category.getLists();
            if (param.equals(category.getParam()) && lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    CategoryItem item = lists.get(i);
                    if (item.getName().equals(selectField)) {
                        item.setColor(true);
                    } else {
                        item.setColor(false);
                    }
                    lists.set(i, item);
                }
            }
        }

        listCategoryView.remove();
        navigationFatherView.remove();
        listCategoryView.setList(categories);
        navigationFatherView.setList(categories);
    }

    /**
     * The label applyFilter treats as "no filter" drops the field's entry; any other label adds or
     * replaces it; the summary is then rebuilt.
     */
    private void applyFilter(String param, String selectField) {
        if (selectField.equals("不限")) {
            removeFilter(param);
        } else {
            putFilter(param, selectField);
        }
        setText();
    }

    /**
     * Joins the labels in selectedFilters order with dots, e.g. entries type:A then year:B give
     * "A.B"; with no entries the default text is shown.
     */
    public void setText() {
        if (selectedFilters.size() == 0) {
            categoryText.setText("全部分类");
        } else {
            String text = "";
            for (int i = 0; i < selectedFilters.size(); i++) {
                Map<String, String> map = selectedFilters.get(i);
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    String value = map.get(key);
                    if (i + 1 != selectedFilters.size()) {
                        text = text + value + ".";
                    } else {
                        text = text + value;
                    }
                    categoryText.setText(text);
                }
            }
        }
    }

    /**
     * Drops the entry whose key equals param; other entries keep their order.
     */
    private void removeFilter(String param) {
        for (int i = 0; i < selectedFilters.size(); i++) {
            Map<String, String> map = selectedFilters.get(i);
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                if (param.equals(key)) {
                    selectedFilters.remove(i);
                }
            }
        }
    }

    /**
     * Replaces the label in an existing entry for param, keeping its position, or appends a new
     * entry, e.g. [type:A, year:B] with type C becomes [type:C, year:B].
     */
    private void putFilter(String param, String selectField) {
        int isContain = 0;
        for (int i = 0; i < selectedFilters.size(); i++) {
            Map<String, String> map = selectedFilters.get(i);
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                if (param.equals(key)) {
                    isContain++;
                    map.clear();
                    map.put(key, selectField);
                    selectedFilters.set(i, map);
                    break;
                }
            }
        }
        if (isContain == 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(param, selectField);
            selectedFilters.add(map);
        }
    }

    /**
     * Sets the op state on the first video whose id matches, refreshes the rows, then calls the
     * class-wide dismiss on CategoryRecycleerItemClickListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent event) {
        String videoid = event.getVideoid();
        String state = event.getState();
        for (Video video : videos) {
            if (video.getId().equals(videoid)) {
                video.setOpState(state);
                break;
            }
        }
        lRecyclerViewAdapter.notifyDataSetChanged();
        CategoryRecycleerItemClickListener.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MoreEndVideoEvent(MoreEndVideoEvent event) {
        // pageNo is reset even when the key is empty and nothing else happens.
        pageNo = 1;
        String key = event.getKey();
        if (StringUtil.isNotEmpty(key)) {
            recyclerView.setNoMore(false);
            // A non-empty key forces the state filter to value "1" with its label, running the
            // same steps as a tap on that item.
            state = "1";
            stateData = "完结";
            videos.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            selectCategoryItem("完结", "state");
            searchVideos();
            applyFilter("state", "完结");
        }

    }

    /**
     * Reports page entry only while visible, because show and hide changes are reported by
     * onHiddenChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart("CategoryFragment");
        if (!isHidden()) {
            SendMessageService.EnterPager("CategoryFragment");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SendMessageService.ExitPager();
        } else {
            SendMessageService.EnterPager("CategoryFragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd("CategoryFragment");
        // Mirrors onResume so each visible entry gets one matching exit.
        if (!isHidden()) {
            SendMessageService.ExitPager();
        }
    }
    /**
     * Builds the category-selection tracking payload from the six labels and emptyData. Note that
     * cat4 carries week and cat5 carries year. Any exception is printed and the event is still
     * sent with whatever was put.
     */
    public void dramaEvent(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("cat1",stateData);
            jsonObject.put("cat2",typeData);
            jsonObject.put("cat3",countryData);
            jsonObject.put("cat4",weekData);
            jsonObject.put("cat5",yearData);
            jsonObject.put("cat6",orderData);
            jsonObject.put("isEmpty",emptyData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("分类", "CategoryFragment", "videoCat",
                "count", "类别选择条目", jsonObject);
    }
}
