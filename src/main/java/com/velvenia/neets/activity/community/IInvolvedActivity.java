/*
 * Shows, page by page, the notes under topics the user took part in, fetched with GET from the
 * community endpoint. Pull-to-refresh and a DeteleNote event both go through reload, which starts
 * again at page one; load-more raises pageNo first and then fetches. Each network callback moves
 * to the UI thread, replaces the list on page one or appends to it otherwise, and marks the end
 * once a page comes back short. The notes list is shared by the fetch code, the item click and
 * NotesAdapter; the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.velvenia.neets.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.DeteleNote;
import com.velvenia.neets.model.communitybean.IInvolvedBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我参与的话题：我参与过的话题下的帖子
 */
public class IInvolvedActivity extends AppCompatActivity {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Backing list for NotesAdapter and the item click; only the UI-thread parts of getNotes
     * change it.
     */
    private ArrayList<IInvolvedBean.NotesBean> notes = new ArrayList<>();
    /**
     * Page to request next; it starts at 1 and is raised before each load-more fetch.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_involved);
        // Registration lets DeteleNote below receive posted events; it is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.detail_title)).setText("我参与的话题");
        recyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wrapperAdapter = new LRecyclerViewAdapter(new NotesAdapter());
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the fetch so getNotes asks for the following page; a failed fetch
                // lowers it again.
                pageNo++;
                getNotes();
            }
        });
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(IInvolvedActivity.this, NoteActivity.class);
                intent.putExtra("IInvolvedBean", notes.get(position));
                startActivity(intent);
            }
        });
        getNotes();
    }

    private void reload() {
        pageNo = 1;
        // Clears the end-of-list state that a short page set earlier; without this, load-more
        // would stay off after a refresh.
        recyclerView.setNoMore(false);
        getNotes();
    }

    private void getNotes() {
        // Captures the page this request is for, since pageNo may change while the request is in
        // flight.
        final int page = pageNo;
        String url = "http://app.community.example/api/community/topic/particpate/note?pageNo=" + page + "&pageSize=" + pageSize;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back only a failed load-more whose page is still current: if page
                        // 3 fails while pageNo is 3, pageNo drops to 2 and the next load-more asks
                        // for 3 again; a failed page 1 is left alone.
                        if (page > 1 && pageNo == page) {
                            pageNo--;
                        }
                        // Ends the refresh or load-more indicator whatever the outcome.
                        recyclerView.refreshComplete(pageSize);
                        Toast.makeText(IInvolvedActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete(pageSize);
                        IInvolvedBean bean = JSON.parseObject(response, IInvolvedBean.class);
                        // Page one replaces the whole list, so a refresh or reload drops the old
                        // notes.
                        if (page == 1) {
                            notes.clear();
                        }
                        if (bean != null && bean.getNotes() != null) {
                            notes.addAll(bean.getNotes());
                        }
                        // A short page ends the list: with pageSize 10, a page of 7 notes marks it
                        // done, while exactly 10 leaves load-more on and the next request may come
                        // back empty. A missing body or notes list also ends it.
                        if (bean == null || bean.getNotes() == null || bean.getNotes().size() < pageSize) {
                            recyclerView.setNoMore(true);
                        }
                        wrapperAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    // 在帖子页删除了帖子后刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeteleNote(DeteleNote deteleNote) {
        // Reloads from page one so a note deleted on the note screen disappears from this list.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.involved_note_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IInvolvedBean.NotesBean note = notes.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(note.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(note.getBriefContent());
            ((TextView) holder.itemView.findViewById(R.id.tv_abstract)).setText("#" + note.getTopicName());
            ((TextView) holder.itemView.findViewById(R.id.tv_reply)).setText(note.getCommentCount() + "评论");
            ((TextView) holder.itemView.findViewById(R.id.tv_like)).setText(note.getLikeCount() + "赞");
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }
    }
}
