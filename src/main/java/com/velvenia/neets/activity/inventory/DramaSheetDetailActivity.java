/*
 * Shows a read-only detail page for one list passed in as a serialized HotListBean under the
 * "Drama" extra: its cover, title, creator, favorite and entry counts, and full remark. All of the
 * work happens in onCreate, and no network call is made.
 */
package com.velvenia.neets.activity.inventory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.util.GlideCacheUtil;

/**
 * 清单详情：封面、名称、创建者、收藏数、条目数和完整描述
 */
public class DramaSheetDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_sheet_detail);
        // The back arrow only finishes this activity; there is no result to hand back to the
        // caller.
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.detail_title)).setText("清单详情");
        // 清单页头部还没加载完时传来的是null
        HotListBean drama = (HotListBean) getIntent().getSerializableExtra("Drama");
        // With no bean the title still reads 清单详情, but every other view keeps what the layout
        // defines.
        if (drama == null) {
            return;
        }
        GlideCacheUtil.getInstance().loadImage(this, drama.getImageUrl(), (ImageView) findViewById(R.id.image_cover));
        ((TextView) findViewById(R.id.tv_sheet_title)).setText(drama.getTitle());
        ((TextView) findViewById(R.id.tv_create_name)).setText("@" + drama.getCreateName());
        ((TextView) findViewById(R.id.tv_count)).setText("已有" + drama.getFavoriteCount() + "收藏  " + drama.getSeriesCount() + "条记录");
        ((TextView) findViewById(R.id.tv_remark)).setText(drama.getRemark());
    }
}
