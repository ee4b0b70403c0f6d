/*
 * Builds the choices of one Category as text chips in a horizontal LinearLayout inside the scroll
 * view, and rebuilds them on each setCategory. Taps go through one static listener shared by every
 * row, so the last setItemOnClickListener call serves all rows, including rows built before it was
 * made.
 */
package com.velvenia.neets.views.category;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.Category;
import com.velvenia.neets.model.CategoryItem;

import java.util.List;

/**
 * One filter group of the category page as a row of choices that scrolls sideways; the chosen
 * one (the item whose color flag is set) is highlighted. A tap reports the choice's request
 * value, the group's request parameter and the choice's name to the static listener.
 */
public class CategoryLineView extends HorizontalScrollView {

    /**
     * Static, so every CategoryLineView in the process shares it; it is read at tap time, and it
     * stays set until it is replaced.
     */
    private static ItemOnClickListener itemOnClickListener;
    private LinearLayout itemsLayout;

    public CategoryLineView(Context context) {
        this(context, null);
    }

    public CategoryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView may hold only one direct child, so the chips go into this inner
        // horizontal layout.
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout);
    }

    public void setCategory(final Category category) {
        // Clearing first makes a repeated call replace the chips instead of adding to them.
        itemsLayout.removeAllViews();
        List<CategoryItem> items = category.getLists();
        // A category with no item list is left as an empty row.
        if (items == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (final CategoryItem item : items) {
            TextView itemText = new TextView(getContext());
            itemText.setText(item.getName());
            itemText.setTextSize(13);
            // The padding is 12 dp on the sides and 5 dp above and below; at density 3.0 that is
            // 36 and 15 pixels.
            itemText.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
            if (item.isColor()) {
                // The chosen chip gets a yellow background with 12 dp rounded corners and black
                // text; the others keep no background and get gray text.
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(12 * density);
                background.setColor(getResources().getColor(R.color.view_yellow));
                itemText.setBackground(background);
                itemText.setTextColor(getResources().getColor(R.color.view_black));
            } else {
                itemText.setTextColor(getResources().getColor(R.color.view_gray));
            }
            itemText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemOnClickListener != null) {
                        // The arguments go in the order value, param, name, which matches the
                        // interface's itemValue, param and selectField.
                        itemOnClickListener.itemOnClickListener(item.getValue(), category.getParam(), item.getName());
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each chip, the first one too, gets a 6 dp left margin that spaces it from what comes
            // before it.
            params.leftMargin = (int) (6 * density);
            itemsLayout.addView(itemText, params);
        }
    }

    public static void setItemOnClickListener(ItemOnClickListener listener) {
        itemOnClickListener = listener;
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(String itemValue, String param, String selectField);
    }
}
