/*
 * Fetches up to 100 footprint records grouped by year in one GET and builds them into a fully
 * expanded tree rooted at YearsItemParent, showing an empty view when no rows result. A long press
 * on any row walks up to its day or year and asks to delete those days, while the clear button
 * asks to wipe everything. Both confirmations post to the footprint endpoint and reload the tree
 * on success. data() unwraps the response envelope for the list call and for both delete actions.
 */
package com.velvenia.neets.activity.my;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.adapter.TreeRecyclerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.FootPrintBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeRecyclerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹：年 → 日 → 操作 → 链接 的浏览记录树；长按某天(或某年)删除，右上角清空全部
 */
public class NewFootPrintActivity extends BaseActivity {

    /**
     * Base path; "list", "clear" and "batch-delete" are appended to it as the action name.
     */
    private static final String FOOTPRINT_URL = "https://app.example/api/footprint-logs/";
    private RecyclerView recyclerView;
    private TreeRecyclerAdapter treeAdapter;
    private View emptyView;
    // 与适配器展开后的行一一对应，用于长按时找到所在的日期
    private List<TreeItem> rows = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_new_foot_print;
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm("确定清空全部足迹吗？", "clear", null);
            }
        });
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) findViewById(R.id.foot_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        treeAdapter = new TreeRecyclerAdapter();
        // SHOW_ALL is the same type used to flatten rows in getFootPrints, which keeps rows
        // aligned with adapter positions.
        treeAdapter.setType(TreeRecyclerType.SHOW_ALL);
        recyclerView.setAdapter(treeAdapter);
        // The long-press handler is attached when each row view is attached, not in item binding,
        // so every row gets it whatever its item class is.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = recyclerView.getChildAdapterPosition(view);
                        // A view that is being removed or is not yet laid out has no adapter
                        // position; the long press is consumed and does nothing.
                        if (position == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        deleteDays(rows.get(position));
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        getFootPrints();
    }

    private void getFootPrints() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 100);
        task.execute(FOOTPRINT_URL + "list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // data() maps a successful response with no payload to "", so that case still
                // reaches parseArray rather than the null branch.
                String data = data(result);
                List<FootPrintBean.DataBean> years = data == null ? null : JSON.parseArray(data, FootPrintBean.DataBean.class);
                List<TreeItem> items = ItemHelperFactory.createTreeItemList(years, YearsItemParent.class, null);
                // rows is rebuilt in the same callback as the adapter data; if it were not,
                // long-press positions would point into the previous tree.
                rows = ItemHelperFactory.getChildItemsWithType(items, TreeRecyclerType.SHOW_ALL);
                treeAdapter.setDatas(items);
                // The empty view is updated after every load, from the items just built.
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 长按的行所在的那一天；长按年份则是这一年的所有日期
     */
    private void deleteDays(TreeItem item) {
        // Climbs parent links until a day or year node is found; for example, pressing a link row
        // goes link, then operation, then day. A chain with neither ends at null.
        while (item != null && !(item instanceof DayItemParent) && !(item instanceof YearsItemParent)) {
            item = item.getParentItem();
        }
        List<Object> dateTimes = new ArrayList<>();
        if (item instanceof YearsItemParent) {
            // For a year, every child is cast to DayItemParent, so all of a year's children must
            // be day items.
            for (TreeItem day : ((YearsItemParent) item).getChild()) {
                dateTimes.add(((DayItemParent) day).getData().getDateTime());
            }
        } else if (item != null) {
            dateTimes.add(((DayItemParent) item).getData().getDateTime());
        }
        // If no day or year was found, dateTimes is empty, and confirming still posts batch-delete
        // with that empty list.
        confirm("确定删除这些足迹吗？", "batch-delete", dateTimes);
    }

    /**
     * Shared by clear and batch-delete: action picks the endpoint suffix, and dateTimes is added
     * only when it is non-null, so clear posts no parameters.
     */
    private void confirm(String message, final String action, final List<Object> dateTimes) {
        new AlertDialog.Builder(this).setMessage(message).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HttpTask task = new HttpTask(NewFootPrintActivity.this);
                        if (dateTimes != null) {
                            task.addParam("dateTimes", dateTimes);
                        }
                        task.execute(FOOTPRINT_URL + action, "POST", new HttpTaskCallBack() {
                            @Override
                            public void callBack(HttpResult result) {
                                // A non-null result means code "0", and only then is the tree
                                // fetched again; on failure the current tree stays as it is.
                                if (data(result) != null) {
                                    getFootPrints();
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * 取出code为"0"的data(可能为空串)，失败时提示并返回null
     */
    private String data(HttpResult result) {
        // Code -1 marks a failed request and is reported with the generic interface error message.
        if (result.code == -1) {
            Toast.makeText(this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
            return null;
        }
        BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
        });
        // A body that parses to null returns null without any Toast.
        if (baseResult == null) {
            return null;
        }
        if (!"0".equals(baseResult.getCode())) {
            Toast.makeText(this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        // Turning a null payload into "" lets clear and delete responses that carry no data count
        // as success, since callers only test for null.
        return baseResult.getData() == null ? "" : baseResult.getData();
    }
}
