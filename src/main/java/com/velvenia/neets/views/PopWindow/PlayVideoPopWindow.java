/*
 * Builds a small menu in code, without a layout file: a vertical white LinearLayout gets three
 * text rows through addItem, in the order they are added, and becomes the popup's content. Each
 * row's handler first dismisses the popup and then acts on the url captured at construction.
 */
package com.velvenia.neets.views.PopWindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.ProblemActivity;

/**
 * The player's menu for the playing link: copy it, open it in the browser, or see the common
 * playing problems (ProblemActivity).
 */
public class PlayVideoPopWindow extends PopupWindow {

    private Activity activity;
    private LinearLayout menuLayout;

    public PlayVideoPopWindow(final Activity activity, final String url) {
        // Stored first because addItem reads its resources and creates the rows with it.
        this.activity = activity;
        menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(activity.getResources().getColor(R.color.view_white));
        addItem("复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label "url" is only a description; the copied text is the raw url.
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
            }
        });
        addItem("浏览器打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // startActivity throws when no app handles the intent, as with a url no browser
                // accepts; the catch turns any such exception into a toast instead of a crash.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(activity, "没有可以打开该链接的浏览器", Toast.LENGTH_SHORT).show();
                }
            }
        });
        addItem("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivity(new Intent(activity, ProblemActivity.class));
            }
        });
        setContentView(menuLayout);
        // Wrap-content sizing makes the popup as wide as its longest row and as tall as its three
        // rows.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with a background drawable, lets the back key
        // or a tap outside close the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void addItem(String text, View.OnClickListener listener) {
        // Padding is 12 dp in pixels, truncated; rows get twice that on the sides, so at density
        // 1.5 they have 18 px above and below and 36 px to the left and right.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView itemText = new TextView(activity);
        itemText.setText(text);
        itemText.setTextSize(14);
        itemText.setTextColor(activity.getResources().getColor(R.color.view_black));
        itemText.setPadding(padding * 2, padding, padding * 2, padding);
        itemText.setOnClickListener(listener);
        menuLayout.addView(itemText);
    }
}
