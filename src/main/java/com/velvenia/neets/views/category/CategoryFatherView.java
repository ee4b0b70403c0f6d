/*
 * Stacks one sideways-scrolling CategoryLineView per Category, top to bottom; setList only appends
 * rows, so a caller that reloads the filters must call remove first or the new groups land below
 * the old ones.
 */
package com.velvenia.neets.views.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velvenia.neets.model.Category;

import java.util.List;

/**
 * The filter groups of the category page, one CategoryLineView row per group.
 */
public class CategoryFatherView extends LinearLayout {

    public CategoryFatherView(Context context) {
        this(context, null);
    }

    public CategoryFatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setList(List<Category> categories) {
        // The 6 dp gap above and below each row, in pixels; at density 2.0 this is 12.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (Category category : categories) {
            CategoryLineView lineView = new CategoryLineView(getContext());
            lineView.setPadding(0, padding, 0, padding);
            lineView.setCategory(category);
            addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void remove() {
        removeAllViews();
    }
}
