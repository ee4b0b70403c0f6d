/*
 * Shows the child items of one video series and lets the user toggle the series' watched state or
 * open an item in VideoPlayActivity. On creation it binds views, registers itself with
 * SeriesChildPresenter as the data listener, reads the intent extras and requests the items.
 * Results are appended to seriesChildList, the same list the adapter was built with. The adapter's
 * static click listener is set in onCreate and onResume and cleared in onPause. Result code 2 with
 * State and WatchState is set for the caller whenever the watched state changes or an item is
 * opened, and like counts are refreshed from the player's result.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.adapter.SeriesChildAdapter;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVideoSeriesChildActivity extends AppCompatActivity implements SeriesChildPresenter.Presenter, SeriesChildAdapter.ItemOnClickListener {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.image_state)
    ImageView imageState;
    String videoSeriesId;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_series_child);
        // Binding must come first, because initView and initIntentData both use the fields
        // annotated with @BindView.
        ButterKnife.bind(this);

        initView();

        initIntentData();

        // videoSeriesId is read by initIntentData just above, and initView has already registered
        // this activity to receive the data.
        SeriesChildPresenter.getInstance().getData(this, videoSeriesId);

        SeriesChildAdapter.setItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SeriesChildAdapter.setItemClickListener(this);
    }

    @Override
    protected void onPause() {
        SeriesChildAdapter.setItemClickListener(null);
        super.onPause();
    }

    String videoName;
    String videoId;
    private String state;
    private String seriesChildId;
    private void initIntentData() {
        if (getIntent().hasExtra("videoName")) {
            videoName = getIntent().getStringExtra("videoName");
            tvTitle.setText(videoName);
        }

        if (getIntent().hasExtra("videoId")) {
            videoId = getIntent().getStringExtra("videoId");
        }

        if (getIntent().hasExtra("videoSeriesId")) {
            videoSeriesId = getIntent().getStringExtra("videoSeriesId");
        }

        if (getIntent().hasExtra("State")) {
            state = getIntent().getStringExtra("State");
        }

        if (getIntent().hasExtra("Id")) {
            seriesChildId = getIntent().getStringExtra("Id");
        }

        // A missing state or "1" shows the item as unwatched and "0" as watched; any other value
        // leaves the layout's default label and icon.
        if (StringUtil.isEmpty(state) || state.equals("1")) {
            tvState.setText("未看");
            imageState.setBackgroundResource(R.mipmap.icon_watch2);
        } else if (state.equals("0")) {
            tvState.setText("已看");
            imageState.setBackgroundResource(R.mipmap.icon_watched2);
        }
    }

    private SeriesChildAdapter adapter;
    private ArrayList<SeriesChildBean> seriesChildList = new ArrayList<>();

    public void initView() {
        SeriesChildPresenter.setPresenter(this);

        imageBack.setOnClickListener(imageClickListener);
        imageState.setOnClickListener(imageClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);

        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the same list instance that dataCallBack appends to, so notifying
        // it is enough to show new items.
        adapter = new SeriesChildAdapter(seriesChildList,this);

        recyclerview.setAdapter(adapter);
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.image_state:
                    User user = SPUtils.getObject(NewVideoSeriesChildActivity.this, "user", User.class);
                    if (user != null) {
                        if (Boolean.valueOf(user.isLogin())) {
                            // The current label picks the target value. From "未看" it sends 0,
                            // which setState shows as watched, and from "已看" it sends 1.
                            if (tvState.getText().toString().equals("未看")) {
                                SeriesChildPresenter.getInstance().setWatched(NewVideoSeriesChildActivity.this, seriesChildId, 0);
                            } else if (tvState.getText().toString().equals("已看")) {
                                SeriesChildPresenter.getInstance().setWatched(NewVideoSeriesChildActivity.this, seriesChildId, 1);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(NewVideoSeriesChildActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(NewVideoSeriesChildActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
    /**
     * REQUEST_CODE marks the player launch. RESULT_ADD and RESULT_DELETE are handled the same way,
     * by taking the returned total.
     */
    public static final int REQUEST_CODE = 10;
    public static final int RESULT_ADD = 20;
    public static final int RESULT_DELETE = 30;
    private boolean watchState = false;
    /**
     * Position of the item last opened in the player, so that onActivityResult knows which row's
     * like count to update.
     */
    public int dex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_ADD) {
            if (data != null) {
                if (data.hasExtra("Total")) {
                    int total = data.getIntExtra("Total", 0);
                    // The returned Total replaces the count outright, and a missing extra leaves
                    // the row unchanged.
                    seriesChildList.get(dex).setLikeCount(total);
                    adapter.notifyItemChanged(dex);
                }
            }
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_DELETE) {
            if (data != null) {
                if (data.hasExtra("Total")) {
                    int total = data.getIntExtra("Total", 0);
                    seriesChildList.get(dex).setLikeCount(total);
                    adapter.notifyItemChanged(dex);
                }
            }
        }
    }

    @Override
    public void dataCallBack(List<SeriesChildBean> beanList) {
        seriesChildList.addAll(beanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setState(int isWatched) {
        // isWatched 0 becomes state "0", matching the watched meaning that initIntentData gives
        // "0".
        state = String.valueOf(isWatched);
        if (isWatched == 0) {
            imageState.setBackgroundResource(R.mipmap.icon_watched2);
            tvState.setText("已看");
        } else {
            imageState.setBackgroundResource(R.mipmap.icon_watch2);
            tvState.setText("未看");
        }

        Intent intent = new Intent();
        intent.putExtra("State", state);
        intent.putExtra("WatchState", watchState);
        // watchState stays false here until an item has been opened, so the caller can tell a
        // toggle alone from a viewed item.
        setResult(2, intent);
    }

    @Override
    public void MarkSign(boolean isMarked, int total,int currentPosition) {
        SeriesChildBean bean = seriesChildList.get(currentPosition);
        if(isMarked){
            int mark = total - 1;
            if(mark >= 0) {
                bean.setLikeCount(mark);
            }
        }else{
            int mark = total + 1;
            bean.setLikeCount(mark);
        }

        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void ItemClickListener(int position) {
        SeriesChildBean seriesChildBean = seriesChildList.get(position);

        // The print and recent-view records are sent before the player is launched, using the
        // item's own bean and its URL.
        SeriesChildPresenter.getInstance().markprint(this,seriesChildBean);

        SeriesChildPresenter.getInstance().markrecently(this, seriesChildBean.getUrl(),videoSeriesId);

        Intent intent = new Intent();
        intent.setClass(this, VideoPlayActivity.class);
        intent.putExtra("URL", seriesChildBean.getUrl());
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", seriesChildBean.getItemTitle());
        intent.putExtra("videoSeriesName",seriesChildBean.getSeriesName());
        intent.putExtra("urlType", String.valueOf(seriesChildBean.getLinkType()));
        intent.putExtra("resourceId", seriesChildBean.getId());
        intent.putExtra("Type", 2);
        // The title joins the link name and series name with no separator.
        intent.putExtra("Title", seriesChildBean.getLinkName()+seriesChildBean.getSeriesName());
        intent.putExtra("seriesNum", seriesChildBean.getSeriesName());
        intent.putExtra("DomainName", seriesChildBean.getDomainName());
        startActivityForResult(intent, REQUEST_CODE);

        // From here on watchState stays true, so later setState results also report that an item
        // was opened.
        watchState = true;
        Intent data = new Intent();
        data.putExtra("State", state);
        data.putExtra("WatchState", watchState);
        setResult(2, data);

        // Setting dex after launching is fine, since the player's result arrives only after this
        // method returns.
        dex = position;
    }
}
