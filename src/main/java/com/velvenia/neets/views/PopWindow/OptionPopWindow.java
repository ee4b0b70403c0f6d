/*
 * Builds a bottom action sheet from the view_action_sheet layout: the constructor inflates it and
 * wires the cancel row, and subclasses call addOption once per option, in display order, to append
 * rows to view_sheet_items. The popup fills the screen width and wraps its height.
 */
package com.velvenia.neets.views.PopWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * A bottom popup listing options above "取消"; the popups of the list screens add their options
 * with addOption.
 */
public class OptionPopWindow extends PopupWindow {

    private Activity activity;
    private LinearLayout itemsLayout;

    public OptionPopWindow(Activity activity) {
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_action_sheet, null);
        itemsLayout = (LinearLayout) contentView.findViewById(R.id.view_sheet_items);
        contentView.findViewById(R.id.view_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take the back key and close on it; the transparent
        // drawable set next gives the window a background while keeping the layout's own colors.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Must run after the constructor, since it uses the activity and itemsLayout set there.
     */
    protected void addOption(String text, View.OnClickListener listener) {
        TextView optionText = new TextView(activity);
        optionText.setText(text);
        optionText.setTextSize(16);
        optionText.setGravity(Gravity.CENTER);
        optionText.setTextColor(activity.getResources().getColor(R.color.view_black));
        optionText.setBackgroundColor(activity.getResources().getColor(R.color.view_white));
        optionText.setOnClickListener(listener);
        // Row height is 48 dp converted to pixels and truncated; at density 1.5 that is 72 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * activity.getResources().getDisplayMetrics().density));
        // The grey background shows through a pixel between options as the separator.
        params.topMargin = itemsLayout.getChildCount() > 0 ? 1 : 0;
        itemsLayout.addView(optionText, params);
    }
}
