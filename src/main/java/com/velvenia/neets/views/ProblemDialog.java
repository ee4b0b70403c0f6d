/*
 * Fills the view_option_dialog layout with a title and one text row per entry of REASONS, built in
 * a loop; each row's handler dismisses the dialog and passes the row's number to the listener set
 * by setOnClickListener.
 */
package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * Asks why the user dislikes a link. Tapping a reason closes the dialog and reports the
 * reason's number, counted from 1 in REASONS order.
 */
public class ProblemDialog extends Dialog {

    private static final String[] REASONS = {"无法播放", "播放卡顿", "广告太多", "内容不符", "其他问题"};
    private OnClickListener onClickListener;

    public ProblemDialog(Context context) {
        super(context, R.style.view_dialog);
        setContentView(R.layout.view_option_dialog);
        ((TextView) findViewById(R.id.view_option_title)).setText("请选择不喜欢的原因");
        LinearLayout itemsLayout = (LinearLayout) findViewById(R.id.view_option_items);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < REASONS.length; i++) {
            // A final copy per pass lets each anonymous handler capture its own number; the third
            // row, "广告太多", reports 3.
            final int reason = i + 1;
            TextView reasonText = new TextView(context);
            reasonText.setText(REASONS[i]);
            reasonText.setTextSize(15);
            reasonText.setTextColor(context.getResources().getColor(R.color.view_black));
            // Vertical padding is half the 16 dp side padding: at density 2 that is 32 px at the
            // sides and 16 px above and below.
            reasonText.setPadding(padding, padding / 2, padding, padding / 2);
            reasonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onClickListener != null) {
                        onClickListener.ClickListener(reason);
                    }
                }
            });
            itemsLayout.addView(reasonText);
        }
    }

    /**
     * Can be set after construction, since the handlers read the field only on a tap; with none
     * set, a tap just closes the dialog.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void ClickListener(int reason);
    }
}
