/*
 * Shows a one-button notice on the shared view_message_dialog layout: the constructor sets the
 * fixed message, hides the no button and makes the yes button close the dialog.
 */
package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * Tells that the video has no playable source yet; "知道了" closes it.
 */
public class NoResourceToShowDialog extends Dialog {

    public NoResourceToShowDialog(Context context) {
        super(context, R.style.view_dialog);
        setContentView(R.layout.view_message_dialog);
        ((TextView) findViewById(R.id.view_dialog_message)).setText("该影片暂未上映，暂无播放资源");
        // Hiding the no button leaves a notice with a single way out.
        findViewById(R.id.view_dialog_no).setVisibility(View.GONE);
        TextView yesText = (TextView) findViewById(R.id.view_dialog_yes);
        yesText.setText("知道了");
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
