/*
 * A search screen: initComponent binds the views, then fills the history section from the "Info"
 * JSON string kept in SPUtils and the hot-word list from an HTTP request. Typing sends a
 * suggestion request on each change and swaps the history and hot sections for a suggestion panel.
 * Every way of choosing a keyword (keyboard search action, hot item, history chip, suggestion row)
 * saves it to history, opens SearchResultActivity or UnAuditSeachActivity depending on the stored
 * "AuditState" flag with request code 1, and logs it through sendEvent. When that screen returns
 * with code 1, onActivityResult rebuilds the history chips so the new keyword appears.
 */
package com.velvenia.neets.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.HotWordBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.WordWrapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchVideoActivity extends BaseActivity{

    /**
     * Closes this screen; attached to the cancel button in initComponent.
     */
    View.OnClickListener backClickListener;

    private TextView cancelButton;
    private LinearLayout hotItemsLayout; //热门布局
    private WordWrapView historyWordWrapView;//历史搜索布局
    private EditText searchEditText;//搜索输入框

    private LinearLayout historyWrapperLayout;//历史搜索先关容器

    private LinearLayout hotWrapperLayout; //热门搜索相关布局

    private LinearLayout keywordResultLayout;//搜索结果即关键字布局
    public ImageButton btnDelete;

    private ImageView clearImageView;

    /**
     * The back listener is built here, before any lifecycle callback runs, so it already exists
     * when initComponent attaches it.
     */
    public SearchVideoActivity(){
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_video;
    }

    @Override
    protected void initComponent() {
        cancelButton = (TextView)findViewById(R.id.public_cancelBtn);
        cancelButton.setOnClickListener(backClickListener);

        // Clearing history deletes the stored list, removes the chips, and hides both the clear
        // icon and the history section.
        clearImageView = (ImageView)findViewById(R.id.iamge_clear);
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoricalSearchInfoUtil.deleteinfo(SearchVideoActivity.this);
                historyWordWrapView.removeAllViews();
                clearImageView.setVisibility(View.GONE);
                historyWrapperLayout.setVisibility(View.GONE);

            }
        });

        hotItemsLayout = (LinearLayout)findViewById(R.id.hotItemsLayout);

        historyWordWrapView = (WordWrapView)findViewById(R.id.historyWordWrapView);

        searchEditText = (EditText)findViewById(R.id.public_searchEditText);
        searchEditText.addTextChangedListener(searchTextWatcher);
        // Returns true only for the IME search action, so that action is consumed even when the
        // text is empty; any other action returns false and keeps its default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean hide = false;
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    if(searchEditText.getText().toString().length() == 0){
                        Toast.makeText(SearchVideoActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    }else{
                        if(StringUtil.isNotEmpty(searchEditText.getText().toString())){
                            HistoricalSearchInfoUtil.saveInfo(SearchVideoActivity.this,searchEditText.getText().toString());
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("KeyWord",searchEditText.getText().toString());
                        // A true "AuditState" opens SearchResultActivity, otherwise
                        // UnAuditSeachActivity; request code 1 makes onActivityResult reload the
                        // history afterwards.
                        boolean state = SPUtils.readBoolean(SearchVideoActivity.this,"AuditState");
                        if(state){//已审核
                            intent.setClass(SearchVideoActivity.this, SearchResultActivity.class);
                        }else{
                            intent.setClass(SearchVideoActivity.this, UnAuditSeachActivity.class);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                        // Resets the panels to the default layout (suggestions cleared and hidden,
                        // history and hot shown) while the typed text stays in the field.
                        keywordResultLayout.removeAllViews();
                        keywordResultLayout.setVisibility(View.GONE);
                        historyWrapperLayout.setVisibility(View.VISIBLE);
                        hotWrapperLayout.setVisibility(View.VISIBLE);
                        //收键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if(imm != null){
                            // Uses the decor view's window token, so the keyboard is hidden
                            // whichever view holds focus.
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        // hotSort 0 marks a typed search; hot items and suggestion rows send 1.
                        sendEvent(searchEditText.getText().toString(),0);
                    }
                    hide  = true;
                }
                return hide;
            }
        });

        historyWrapperLayout = (LinearLayout)findViewById(R.id.historyWrapperLayout);

        hotWrapperLayout = (LinearLayout)findViewById(R.id.hotWrapperLayout);

        keywordResultLayout = (LinearLayout)findViewById(R.id.keywordResultLayout);
        btnDelete = (ImageButton)findViewById(R.id.public_image_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with an empty sequence, which restores
                // the history and hot sections.
                searchEditText.setText("");
                btnDelete.setVisibility(View.GONE);
            }
        });
        // Must run after all the findViewById calls above, because getHistorySearch uses
        // clearImageView and historyWrapperLayout and the hot-word callback adds to
        // hotItemsLayout.
        getHistorySearch();
        searchHotVideos();
    }

    /**
     * Builds the event parameters: src is the page name stored under "FromPage", plus the keyword
     * and hotSort (0 for typed searches and history chips, 1 for hot items and suggestions). Any
     * exception while filling them is only printed; the event is sent either way.
     */
    public void sendEvent(String keyword,int hotSort) {
        JSONObject params = null;
        try {
            String pageName = SPUtils.readString(this, "FromPage");
            params = new JSONObject();
            params.put("src", pageName);//来源
            params.put("keyword", keyword);//关键字
            params.put("hotSort", hotSort);//是否是热门搜索
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("搜索页", "SearchVideoActivity", "search", "count", "搜索", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every launch from this screen uses request code 1. The chips are removed first because
        // getHistorySearch only appends.
        if (requestCode == 1) {
            historyWordWrapView.removeAllViews();
            getHistorySearch();
        }
    }

    /**
     * 获取热门搜索数据
     */
    public void searchHotVideos() {

        // Called once, from initComponent; rows are appended to hotItemsLayout without clearing it
        // first.
        HttpTask httpTask = new HttpTask(SearchVideoActivity.this);

        httpTask.execute("https://api.example/api/hotsearch/words", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 means the request failed and shows the generic interface-error
                // toast; any other code is parsed as a HotWordBean.
                if (result.code != -1) {
                    HotWordBean hotWordBean = JSON.parseObject(result.result, new TypeReference<HotWordBean>() {
                    });
                    if (hotWordBean != null) {
                        // String.valueOf lets the comparison with "0" work whatever type getCode
                        // returns; any other code shows the server's message.
                        if (String.valueOf(hotWordBean.getCode()).equals("0")) {
                            List<String> dataList = hotWordBean.getData();
                            if (dataList != null && dataList.size() > 0) {
                                //1.遍历数据创建view
                                for (int i = 0; i < dataList.size(); i++) {
                                    String text = dataList.get(i);

                                    // One row is inflated per word, with no parent, and added to
                                    // hotItemsLayout at the end of the loop.
                                    final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    final View hotSearchItem = mInflater.inflate(R.layout.search_hot_item, null);
                                    final TextView numberView = (TextView) hotSearchItem.findViewById(R.id.numberLogoTextView);
                                    final TextView titleTextView = (TextView) hotSearchItem.findViewById(R.id.titleTextView);

                                    hotSearchItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The click reads the title back from the row's
                                            // TextView rather than capturing text, so an item
                                            // whose word was empty uses whatever text the layout
                                            // gives it.
                                            HistoricalSearchInfoUtil.saveInfo(SearchVideoActivity.this,titleTextView.getText().toString());

                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("KeyWord",titleTextView.getText().toString());

                                            boolean state = SPUtils.readBoolean(SearchVideoActivity.this,"AuditState");
                                            if(state){//已审核
                                                intent.setClass(SearchVideoActivity.this, SearchResultActivity.class);
                                            }else{
                                                intent.setClass(SearchVideoActivity.this, UnAuditSeachActivity.class);
                                            }
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 1);

                                            sendEvent(titleTextView.getText().toString(),1);
                                        }
                                    });
                                    // The rank shown is the index plus one. For five words the
                                    // badges are first, second, third, other, other, with numbers
                                    // 1 to 5.
                                    numberView.setText((i + 1) + "");
                                    if (i == 0) {
                                        numberView.setBackgroundResource(R.mipmap.search_hot_first);
                                    } else if (i == 1) {
                                        numberView.setBackgroundResource(R.mipmap.search_hot_second);
                                    } else if (i == 2) {
                                        numberView.setBackgroundResource(R.mipmap.search_hot_third);
                                    } else {
                                        numberView.setBackgroundResource(R.mipmap.search_hot_other);
                                    }

                                    if (!TextUtils.isEmpty(text)) {
                                        titleTextView.setText(text);
                                    }
                                    hotItemsLayout.addView(hotSearchItem);

                                }
                            }

                        }else{
                            Toast.makeText(SearchVideoActivity.this,hotWordBean.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(SearchVideoActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The stored value is a JSON array of objects whose "Value" holds a keyword. It is read from
     * the end backwards, so the newest entries come first.
     */
    public void getHistorySearch(){
        //获取历史搜索,并更新UI
        String info = SPUtils.readString(SearchVideoActivity.this, "Info");

        if(StringUtil.isNotEmpty(info)){
            try {
                JSONArray infos = new JSONArray(info);
                // 最多显示最近的10条,倒序
                for (int i = 0; i < infos.length() && i < 10; i++) {
                    JSONObject object = (JSONObject)infos.opt(infos.length() - i - 1);
                    if(StringUtil.isNotEmpty(object.getString("Value"))){
                        // The chips are plain TextViews built in code: padding 4, maximum width
                        // 400 pixels, one line, end ellipsis.
                        final View historySearchItem = new TextView(SearchVideoActivity.this);
                        final TextView wordView = (TextView) historySearchItem;
                        wordView.setText(object.getString("Value"));
                        wordView.setPadding(4,4,4,4);
                        Drawable drawable = getResources().getDrawable(R.drawable.hot_word_shap);
                        wordView.setBackground(drawable);
                        wordView.setMaxWidth(400);
                        wordView.setSingleLine(true);
                        wordView.setEllipsize(TextUtils.TruncateAt.END);
                        wordView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The keyword is saved again on tap; the chip list updates only
                                // when the result screen returns through onActivityResult.
                                HistoricalSearchInfoUtil.saveInfo(SearchVideoActivity.this,wordView.getText().toString());

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("KeyWord",wordView.getText().toString());

                                boolean state = SPUtils.readBoolean(SearchVideoActivity.this,"AuditState");
                                if(state){//已审核
                                    intent.setClass(SearchVideoActivity.this, SearchResultActivity.class);
                                }else{
                                    intent.setClass(SearchVideoActivity.this, UnAuditSeachActivity.class);
                                }
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                                sendEvent(wordView.getText().toString(),0);
                            }
                        });
                        historyWordWrapView.addView(historySearchItem);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            clearImageView.setVisibility(View.VISIBLE);
            historyWrapperLayout.setVisibility(View.VISIBLE);
        }else{
            clearImageView.setVisibility(View.GONE);
            historyWrapperLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only that the raw stored string is non-empty; it does not parse it into entries.
     */
    private boolean hasSearchHistory(){
        boolean hasHistory;
        String info = SPUtils.readString(SearchVideoActivity.this, "Info");
        if(StringUtil.isNotEmpty(info)){
            hasHistory = true;
        }else{
            hasHistory = false;
        }
        return hasHistory;
    }

    /**
     * Assigned while the activity is constructed, so it is already set when initComponent
     * registers it on the search field.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            String keyword = sequence.toString();
            // A request is sent on every text change. Only a response for the text still in the
            // field clears and refills the suggestion panel; replies for older text are ignored.
            if(!TextUtils.isEmpty(keyword)) {
                historyWrapperLayout.setVisibility(View.GONE);
                hotWrapperLayout.setVisibility(View.GONE);
                keywordResultLayout.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                searchByKeyword(keyword);
            }else{
                // With the field empty, the history section reappears only if stored history
                // exists; the hot section always shows and the suggestion panel hides.
                if(hasSearchHistory()) {
                    historyWrapperLayout.setVisibility(View.VISIBLE);
                }else{
                    historyWrapperLayout.setVisibility(View.GONE);
                }
                hotWrapperLayout.setVisibility(View.VISIBLE);
                keywordResultLayout.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }

            // The toast fires only when the length is exactly 30, so it shows when the text
            // reaches that length, not for every longer change.
            if(sequence.length() == 30){
                Toast.makeText(SearchVideoActivity.this,"亲最多输入30个字哦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * 根据关键字获取结果
     */
    public void searchByKeyword(String keyWord) {
        // requestedKeyword is the final copy the callback compares with the current field text, so
        // it can tell which request a reply belongs to.
        HttpTask httpTask = new HttpTask(SearchVideoActivity.this);
        final String requestedKeyword = keyWord;
        if(!TextUtils.isEmpty(keyWord)) {
            httpTask.addParam("content", keyWord);
            // Asks the server for at most 10 suggestions containing the typed text; an empty
            // keyword sends no request.
            httpTask.addParam("pageSize", "10");
            httpTask.execute("https://api.example/api/hotsearch/list", "GET", new HttpTaskCallBack() {
                @Override
                public void callBack(HttpResult result) {
                    if (result.code != -1) {
                        BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<ArrayList<String>>>() {});
                        if (baseResult != null) {
                            // The code is checked for emptiness before equals("0"), so a missing
                            // code is never dereferenced.
                            if (StringUtil.isNotEmpty(baseResult.getCode())) {
                                if (baseResult.getCode().equals("0")) {
                                    // The cast is unchecked because BaseResult is used as a raw
                                    // type; the TypeReference above parses data as a list of
                                    // strings.
                                    ArrayList<String> document = (ArrayList<String>) baseResult.getData();
                                    // A null or empty list leaves the suggestions already on
                                    // screen in place.
                                    if (document != null && document.size() > 0
                                            && requestedKeyword.equals(searchEditText.getText().toString())) {
                                        showKeywords(document);
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(SearchVideoActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 展示关键字搜索结果
     */
    public void showKeywords(ArrayList<String> keywords){
        // The panel is emptied before rows are added, so each accepted reply fully replaces the
        // previous suggestions.
        keywordResultLayout.setVisibility(View.VISIBLE);
        keywordResultLayout.removeAllViews();
        for (int i = 0; i < keywords.size(); i++){
            final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View keywordResultItem = mInflater.inflate(R.layout.search_keyword_result_item, null);
            final TextView keywordTextView = (TextView)keywordResultItem.findViewById(R.id.keywordResultItemTextView);
            keywordTextView.setText(keywords.get(i));

            keywordResultLayout.addView(keywordResultItem);

            keywordResultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same launch path as the keyboard search action, minus hiding the keyboard,
                    // and the event is logged with hotSort 1.
                    HistoricalSearchInfoUtil.saveInfo(SearchVideoActivity.this,keywordTextView.getText().toString());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("KeyWord",keywordTextView.getText().toString());
                    boolean state = SPUtils.readBoolean(SearchVideoActivity.this,"AuditState");
                    if(state){//已审核
                        intent.setClass(SearchVideoActivity.this, SearchResultActivity.class);
                    }else{
                        intent.setClass(SearchVideoActivity.this, UnAuditSeachActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                    // After launching, the suggestions are cleared and the history and hot
                    // sections shown again, while the field keeps its text.
                    keywordResultLayout.removeAllViews();
                    keywordResultLayout.setVisibility(View.GONE);
                    historyWrapperLayout.setVisibility(View.VISIBLE);
                    hotWrapperLayout.setVisibility(View.VISIBLE);
                    sendEvent(keywordTextView.getText().toString(),1);

                }
            });
        }
    }

}
