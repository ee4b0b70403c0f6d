/*
 * Lets the user pick a topic for a post and hands the chosen topic back to the calling screen. On
 * each resume it fetches the participated and hot topic lists from the server and shows them in
 * two lists. Each edit of the keyword field sends a search request and fills the first list with
 * the matches plus an entry for creating a topic of that name. Tapping an item in either list
 * returns it through setResult and closes the screen. Network replies are handled inside
 * runOnUiThread, so views are only touched on the main thread.
 */
package com.velvenia.neets.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AdapterClickListener;
import com.velvenia.neets.adapter.HotTicAdapter;
import com.velvenia.neets.adapter.SearchAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.HotTopicBean;
import com.velvenia.neets.model.communitybean.SearchKeyWord;
import com.velvenia.neets.util.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//帖子对应的话题
public class AddIsSearchTopicActivity extends AppCompatActivity {

    /**
     * The search box. Its current text is the query that is sent, and it is also what stale search
     * replies are checked against.
     */
    private EditText keywordEdit;

    /**
     * Shows searchAdapter's items: the participated topics from the load, and the search results.
     */
    private RecyclerView recyclerView;

    private SearchAdapter searchAdapter;

    /**
     * Created on the first search reply and reused for later ones. loadParticipatedTopics builds
     * its own local Gson instead.
     */
    private Gson gson;

    /**
     * Bound to the same view id as participateLayout, so hiding it once typing starts also hides
     * that header.
     */
    private RelativeLayout searchHintLayout;

    private RelativeLayout participateLayout;

    private RelativeLayout hotTopicLayout;

    private RecyclerView hotRecyclerView;

    private HotTicAdapter hotTopicAdapter;

    private TextView cancelText;

    /**
     * Result code passed to setResult together with the chosen topic.
     */
    private int resultCode = 2;

    /**
     * Replaced with a new list on every successful load, so entries from an earlier resume are not
     * carried over.
     */
    private List<SearchKeyWord> participateKeyWords = new ArrayList<>();

    private List<SearchKeyWord> hotKeyWords = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic_search);

        StatusBarUtil2.myStatusBar(this);
        //打开时隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before onResume's load, because the network callbacks use the adapters and
        // layouts that initViews assigns.
        initViews();

    }

    //加载参与过的话题和热门话题
    private void loadParticipatedTopics() {
        // A GET with no body; one reply carries both the participated and the hot lists.
        NetClient.getNetClient().CallFormBody("http://app.example/api/community/particpate-hot-topics", null, NetClient.Mode.GET,
                new NetClient.MyCallBack() {
                    @Override
                    public void onFailure(int code) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    @Override
                    public void onResponse(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TAG", "run:==info " + result);
                                Gson gson = new Gson();
                                // The reply is parsed with fastjson, while the entries are
                                // converted below with Gson.
                                HotTopicBean hotTopicBean = JSON.parseObject(result, HotTopicBean.class);
                                List<HotTopicBean.HotTopicsBean> hotTopics = hotTopicBean.getHotTopics();
                                List<HotTopicBean.ParticpateTopicsBean> particpateTopics = hotTopicBean.getParticpateTopics();
                                if (particpateTopics.size() > 0) {//参加的话题
                                    participateLayout.setVisibility(View.VISIBLE);
                                    hotRecyclerView.setVisibility(View.VISIBLE);
                                    participateKeyWords = new ArrayList<>();
                                    for (int i = 0; i < particpateTopics.size(); i++) {
                                        // Each bean is converted to SearchKeyWord by serializing
                                        // it to JSON and parsing that back. Fields are matched by
                                        // JSON name, and any field missing from the bean keeps its
                                        // default.
                                        SearchKeyWord searchKeyWord = gson.fromJson(gson.toJson(particpateTopics.get(i)), SearchKeyWord.class);
                                        participateKeyWords.add(searchKeyWord);
                                    }
                                    searchAdapter.addData(participateKeyWords);
                                } else {
                                    participateLayout.setVisibility(View.GONE);
                                    hotRecyclerView.setVisibility(View.GONE);
                                }
                                //热门话题
                                if (hotTopics.size() > 0) {
                                    // This block runs after the participated block, so its choice
                                    // of visibility for hotRecyclerView is the one that stands.
                                    // For example, no participated topics but three hot ones
                                    // leaves the list visible.
                                    hotTopicLayout.setVisibility(View.VISIBLE);
                                    hotRecyclerView.setVisibility(View.VISIBLE);
                                    hotKeyWords = new ArrayList<>();
                                    for (int i = 0; i < hotTopics.size(); i++) {
                                        SearchKeyWord searchKeyWord = gson.fromJson(gson.toJson(hotTopics.get(i)), SearchKeyWord.class);
                                        hotKeyWords.add(searchKeyWord);
                                    }
                                    hotTopicAdapter.addData(hotKeyWords);
                                } else {
                                    hotTopicLayout.setVisibility(View.GONE);
                                    hotRecyclerView.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including when the user comes back from another screen, not
        // only on first open.
        loadParticipatedTopics();
    }


    private void initViews() {

        keywordEdit = findViewById(R.id.ed_keyword);
        recyclerView = findViewById(R.id.mRecyclerView);
        searchHintLayout = findViewById(R.id.rela_layout2);
        participateLayout = findViewById(R.id.rela_layout2);
        hotTopicLayout = findViewById(R.id.rela_layout3);
        cancelText = findViewById(R.id.tv_cancel);


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //热门话题
        hotRecyclerView = findViewById(R.id.mRecyclerView2);
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        hotTopicAdapter = new HotTicAdapter(this);
        hotRecyclerView.setAdapter(hotTopicAdapter);
        hotRecyclerView.setNestedScrollingEnabled(false);
        // Turning off nested scrolling makes both lists pass scroll gestures to an enclosing
        // nested-scrolling parent instead of scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
        hotTopicAdapter.setAdapterClickListener(new AdapterClickListener() {
            @Override
            public void ClickItem(View view, Object data) {
                // The adapter hands the clicked item as an Object; it must be a SearchKeyWord or
                // this cast throws.
                SearchKeyWord searchKeyWord = (SearchKeyWord) data;
                // This intent is only result data; setResult does not start AddTopicActivity.
                Intent intent = new Intent(AddIsSearchTopicActivity.this, AddTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchKeyWordinfo", searchKeyWord);
                intent.putExtras(bundle);
                AddIsSearchTopicActivity.this.setResult(resultCode, intent);
                Log.i("TAG", "ClickItem: ");
                // Finishing the screen is what delivers the result set above to the caller.
                finish();
            }
        });
        searchAdapter = new SearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);

        //点击事件
        searchAdapter.setAdapterClickListener(new AdapterClickListener() {
            @Override
            public void ClickItem(View view, Object data) {
                // Same handling as for the hot list: a picked search result, including the "create
                // new topic" entry, goes back to the caller under the same key and result code.
                SearchKeyWord searchKeyWord = (SearchKeyWord) data;
                Intent intent = new Intent(AddIsSearchTopicActivity.this, AddTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchKeyWordinfo", searchKeyWord);
                intent.putExtras(bundle);
                AddIsSearchTopicActivity.this.setResult(resultCode, intent);
                Log.i("TAG", "ClickItem: ");
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));

        // Every edit fires a search, with no delay or minimum length. Clearing the field sends a
        // request with an empty keyword.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("TAG", "beforeTextChanged: " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TAG", "onTextChanged: " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("TAG", "afterTextChanged: " + s.toString());

                searchHintLayout.setVisibility(View.GONE);

                // Typing "ab" sends one request for "a" and another for "ab". Only the reply whose
                // keyword still matches the field gets shown.
                searchTopics(s.toString());
            }
        });

    }

    private void searchTopics(final String mKeyWord) {
        hotRecyclerView.setVisibility(View.VISIBLE);
        hotTopicLayout.setVisibility(View.GONE);
        hotRecyclerView.setVisibility(View.GONE);
        // Uri.encode percent-encodes the keyword, so a space becomes %20 and non-ASCII text is
        // sent as UTF-8 escapes.
        String url = "http://app.example/api/community/topics?keyWord=" + Uri.encode(mKeyWord);
        Log.i("TAG", "search: url" + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                // On failure the list keeps whatever it showed before.
                Log.i("TAG", "onFailure: " + code);
            }

            @Override
            public void onResponse(final String result) {
                AddIsSearchTopicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Searches run in parallel, so a reply for text no longer in the field is
                        // ignored and cannot replace the newer results.
                        if (!mKeyWord.equals(keywordEdit.getText().toString()))
                            return;

                        Log.i("TAG", "run: ===" + result);
                        List<SearchKeyWord> topics = new ArrayList<>();
                        if (gson == null)
                            gson = new Gson();
                        try {
                            // The reply must be a JSON array. For each element, getString returns
                            // that element's JSON text, which Gson then parses into a
                            // SearchKeyWord.
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getString(i);
                                    SearchKeyWord keyWord = gson.fromJson(json, SearchKeyWord.class);
                                    topics.add(keyWord);
                                }
                                // The typed keyword is appended as a synthetic entry with id 0 and
                                // the label 创建新话题 in the join-count slot. Because both branches
                                // append it, the list always ends with the option to create this
                                // topic.
                                SearchKeyWord searchKeyWord = new SearchKeyWord();
                                searchKeyWord.setId(0);
                                searchKeyWord.setTopicName(mKeyWord);
                                searchKeyWord.setJoinCount("创建新话题");
                                searchKeyWord.setImageUrl("");
                                topics.add(searchKeyWord);
                            } else {
                                // When nothing matches, the synthetic create-topic entry is the
                                // only item shown.
                                SearchKeyWord searchKeyWord = new SearchKeyWord();
                                searchKeyWord.setId(0);
                                searchKeyWord.setTopicName(mKeyWord);
                                searchKeyWord.setJoinCount("创建新话题");
                                searchKeyWord.setImageUrl("");
                                topics.add(searchKeyWord);
                            }
                            // Whether this call replaces or appends to the participated topics
                            // already in searchAdapter depends on addData.
                            searchAdapter.addData(topics);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }


}
