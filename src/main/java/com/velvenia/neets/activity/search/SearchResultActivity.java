/*
 * Runs a keyword search screen with four tabs and fetches three result sets for them: item search,
 * lists and whole-web data. initViews reads the keyword from the launching intent, and
 * initFragments hands it to each tab's fragment. The three request methods then send each parsed
 * data string as a local broadcast (ITEM_DATA_CHANGE, DRAMA_DATA or WEB_DATA_CHANGE) carrying the
 * keyword it was requested for, and the tab fragments receive it. Searching again from the edit
 * box replaces keyWord, reissues all three requests and reports an analytics event. A progress
 * dialog covers the first load until the web request answers.
 */
package com.velvenia.neets.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.ViewPagerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.CustomView.NavitationLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {

    private NavitationLayout navigationLayout;

    private ViewPager viewPager;
    private String keyWord;
    private List<Fragment> fragments;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The titles follow the order of the fragments list built in initFragments, so the fourth tab
     * is SeachDramaFragment.
     */
    private String[] tabTitles = {"综合", "条目", "全网", "清单"};
    /**
     * Action names shared with the tab fragments' receivers. Each broadcast also carries Key and
     * one data extra, named ItemData, WebData or DramaData.
     */
    public static final String ITEM_DATA_CHANGE = "ITEM_DATA_CHANGE";
    public static final String WEB_DATA_CHANGE = "WEB_DATA_CHANGE";
    public static final String DRAMA_DATA = "DRAMA_DATA";

    private TextView cancelButton;
    public ImageButton btnDelete;
    private EditText searchEditText;
    /**
     * Hold the latest successful data strings and are written only in the request callbacks.
     */
    private String itemData;
    private String webData;
    private CustomProgressDialog progressDialog;

    View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The delete button shows whenever the box holds any text and hides when it becomes
            // empty, whether the change comes from typing or from setText.
            if (!TextUtils.isEmpty(s.toString())) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
            // The toast fires only when the length is exactly 30, and again on every change that
            // leaves it at 30; other lengths get no toast.
            if (s.length() == 30) {
                Toast.makeText(SearchResultActivity.this, "亲最多输入30个字哦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The dialog is dismissed when requestWebData's callback runs, whatever its outcome.
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        // initViews has to run before initFragments, because it sets keyWord from the intent and
        // each fragment is created with that keyword.
        initViews();
        initFragments();
        // The three requests run asynchronously and reach the tabs only by broadcast. The lists
        // tab also requests its own first page when its view is created.
        requestVideoSearch();
        requestDramaData();
        requestWebData();
    }

    private void initViews() {
        navigationLayout = (NavitationLayout) findViewById(R.id.search_result_navitation);
        viewPager = (ViewPager) findViewById(R.id.search_result_viewPage);
        // With four tabs, a limit of 3 keeps every tab's fragment alive while another tab is
        // shown, so each keeps the receivers it registered and gets the broadcasts of a new
        // search.
        viewPager.setOffscreenPageLimit(3);
        keyWord = getIntent().getExtras().getString("KeyWord");
        cancelButton = (TextView) findViewById(R.id.public_cancelBtn);
        cancelButton.setOnClickListener(finishClickListener);

        btnDelete = (ImageButton) findViewById(R.id.public_image_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers the watcher, which hides the button as well.
                searchEditText.setText("");
                btnDelete.setVisibility(View.GONE);
            }
        });
        searchEditText = (EditText) findViewById(R.id.public_searchEditText);
        searchEditText.setText(keyWord);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed (true), even when the keyword is empty; other
                // actions return false and keep their default handling.
                boolean bl = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the length is checked, so a keyword made of spaces passes and is
                    // searched.
                    if (searchEditText.getText().toString().length() == 0) {
                        Toast.makeText(SearchResultActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // 保存用户输入的搜索关键之到搜索历史中。
                        HistoricalSearchInfoUtil.saveInfo(SearchResultActivity.this, searchEditText.getText().toString());

                        // 关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        // keyWord has to be updated before the requests, since each one reads it
                        // when building its parameters.
                        keyWord = searchEditText.getText().toString();
                        requestVideoSearch();
                        requestDramaData();
                        requestWebData();
                        // src、keyword: String hotSort: Int
                        sendEvent(searchEditText.getText().toString(),0);
                    }
                    bl = true;
                }
                return bl;
            }
        });
    }

    /**
     *  搜索埋点上报
     * @param keyword
     * @param hotSort
     */
    public void sendEvent( String keyword,int hotSort) {
        String src= "";
        JSONObject sensorsData = null;
        try {
            src = SPUtils.readString(SearchResultActivity.this, "FromPage");
            sensorsData = new JSONObject();
            sensorsData.put("src", src);
            sensorsData.put("keyword", keyword);
            sensorsData.put("hotSort", hotSort);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("搜索结果页", "SearchResultActivity", "search", "count", "搜索", sensorsData);
    }
    /**
     * Every fragment gets the same starting keyword; later keywords reach them only through the
     * broadcasts.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(ComprehensiveVideoFragment.newInstance(keyWord, ""));
        fragments.add(VideoItemFragment.newInstance(keyWord, ""));
        fragments.add(WholeWebSiteVideoFragment.newInstance(keyWord, ""));
        fragments.add(SeachDramaFragment.newInstance(keyWord,""));

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        navigationLayout.setViewPager(SearchResultActivity.this, tabTitles, viewPager, R.color.userinfo_edit_tip_normal, R.color.umeng_black, 13, 14, 0, 38, true);
        navigationLayout.setBgLine(SearchResultActivity.this, 2, R.color.umeng_white);
        navigationLayout.setNavLine(SearchResultActivity.this, 2, R.color.category_select_color, 0);
    }

    /**
     * flag is a tab index in the order of tabTitles, from 0 to 3.
     */
    public void switchfragment(int flag) {
        navigationLayout.setCurrentViewpager(flag);
    }

    /**
     * 条目数据请求方法
     */

    private void requestVideoSearch() {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("type", 1);
        httpTask.addParam("key", keyWord);
        // requestKey freezes the keyword when the request is sent, so a response that arrives
        // after a newer search still reports the keyword it was for. The web and list requests do
        // the same.
        final String requestKey = keyWord;
        httpTask.addParam("page-no", 1);
        httpTask.addParam("platform", 1);
        httpTask.execute("https://api.example/api/video/asearch", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Only code "0" or an unparsed body broadcasts. A non-zero code shows the server
                // message and a -1 result shows the interface-exception toast; neither sends a
                // broadcast, so the tab keeps what it shows.
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    if (baseResult == null) {
                        // When the body does not parse, an empty string is sent under the
                        // request's key, as the web and drama requests do in this case; the item
                        // receivers skip empty data, so the tabs keep the rows they show.
                        Intent intent = new Intent();
                        intent.setAction(ITEM_DATA_CHANGE);
                        intent.putExtra("Key", requestKey);
                        intent.putExtra("ItemData", "");
                        // Item, web and drama results all go through LocalBroadcastManager, so
                        // they stay inside the app.
                        LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                    } else if (StringUtil.isNotEmpty(baseResult.getCode())
                            && baseResult.getCode().equals("0")) {
                        itemData = baseResult.getData();

                        Intent intent = new Intent();
                        intent.setAction(ITEM_DATA_CHANGE);
                        intent.putExtra("Key", requestKey);
                        intent.putExtra("ItemData", itemData);
                        LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                    } else {
                        Toast.makeText(SearchResultActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 全网数据请求方法
     */

    private void requestWebData() {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("pageNo", 1);
        httpTask.addParam("pageSize", 10);
        httpTask.addParam("seriesSize", 6);
        httpTask.addParam("key", keyWord);
        httpTask.addParam("themeSize", 6);
        final String requestKey = keyWord;
        httpTask.execute("https://api.example/api/full-text/grab-datas", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Only the web request dismisses the dialog, so it can close before the item and
                // list results arrive.
                progressDialog.dismiss();
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    if (baseResult == null) {
                        Intent intent = new Intent();
                        intent.setAction(WEB_DATA_CHANGE);
                        intent.putExtra("Key", requestKey);
                        intent.putExtra("WebData", "");
                        LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                    } else  {
                        if (StringUtil.isNotEmpty(baseResult.getCode())
                                && baseResult.getCode().equals("0")) {
                            webData = baseResult.getData();
                            Intent intent = new Intent();
                            intent.setAction(WEB_DATA_CHANGE);
                            intent.putExtra("Key", requestKey);
                            intent.putExtra("WebData", webData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            Toast.makeText(SearchResultActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 清单数据请求方法
     */
    private void requestDramaData() {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("pageNo", 1);
        // This asks for five rows, against the lists tab's page size of 10. The tab shows this
        // short page and sets its pageNo to 0, so its first load-more fetches page 1 of 10, which
        // replaces these rows.
        httpTask.addParam("pageSize", 5);
        httpTask.addParam("key", keyWord);
        httpTask.addParam("sort", 0);
        final String requestKey = keyWord;
        httpTask.execute("https://api.example/api/col-videos-recommend/query", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    // An empty DramaData makes the lists tab clear its rows, show its empty state
                    // and show a zero count.
                    if (baseResult == null) {
                        Intent intent = new Intent();
                        intent.setAction(DRAMA_DATA);
                        intent.putExtra("Key", requestKey);
                        intent.putExtra("DramaData", "");
                        LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                    } else if (StringUtil.isNotEmpty(baseResult.getCode())
                            && baseResult.getCode().equals("0")) {
                        String data = baseResult.getData();
                        Intent intent = new Intent();
                        intent.setAction(DRAMA_DATA);
                        intent.putExtra("Key", requestKey);
                        intent.putExtra("DramaData", data);
                        LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                    } else {
                        Toast.makeText(SearchResultActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
