/*
 * Built by a chain of calls that must start with builder(), which inflates the sheet and creates
 * the Dialog that every other method uses. Call setTitle before the first addSheetItem, because
 * each item picks its separator from the title's visibility at the moment it is added. Items stack
 * in the order added and take numbers from a running counter. Taps on items and on the title close
 * the dialog before calling back, and show() displays the finished sheet.
 */
package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * A sheet of actions at the bottom of the screen: an optional title, the added items and
 * "取消". Tapping an item closes the sheet and reports the item's number, counted from 1.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleText;
    private LinearLayout itemsLayout;
    /**
     * Running count of added items. The next item gets itemCount + 1, so numbers start at 1 and no
     * number repeats within one sheet.
     */
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        titleText = (TextView) view.findViewById(R.id.view_sheet_title);
        itemsLayout = (LinearLayout) view.findViewById(R.id.view_sheet_items);
        view.findViewById(R.id.view_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only closes the sheet; no listener hears it.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.view_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Set to the bottom with full width and zero offsets, so the sheet spans the screen edge
        // to edge along its bottom.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        return this;
    }

    /**
     * A null or empty title hides the title line.
     */
    public ActionSheetDialog setTitle(String title) {
        if (title == null || title.length() == 0) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        // false keeps the back key from closing the sheet.
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String itemName, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Pre-increment: the first call gives which = 1 and the third gives 3.
        final int which = ++itemCount;
        TextView itemText = new TextView(context);
        itemText.setText(itemName);
        itemText.setTextSize(16);
        itemText.setGravity(Gravity.CENTER);
        itemText.setBackgroundColor(context.getResources().getColor(R.color.view_white));
        itemText.setTextColor(context.getResources().getColor(R.color.view_red));
        // 48 dp in pixels; at a density of 3 a row is 144 px tall.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // One pixel of the grey background between items draws the separator line.
        params.topMargin = itemsLayout.getChildCount() > 0 || titleText.getVisibility() == View.VISIBLE ? 1 : 0;
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the callback, so anything the listener shows is not
                // covered by this sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemsLayout.addView(itemText, params);
        return this;
    }

    public void setTitleClickListener(final TitleClickListener listener) {
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this makes the title tappable, and a tap closes the sheet even when
                // listener is null.
                dialog.dismiss();
                if (listener != null) {
                    listener.TileClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Red
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface TitleClickListener {
        void TileClick(View view);
    }
}
