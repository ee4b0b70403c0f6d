package com.velvenia.neets.views.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * The loading dialog: a spinner with an optional message, shown at once by show().
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.view_dialog);
        setContentView(R.layout.view_progress_dialog);
    }

    /**
     * Shows a new loading dialog. An empty message shows the spinner alone.
     */
    public static CustomProgressDialog show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        TextView messageText = (TextView) dialog.findViewById(R.id.view_progress_message);
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
            messageText.setVisibility(TextView.VISIBLE);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
