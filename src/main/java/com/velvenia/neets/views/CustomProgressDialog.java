package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * The upload dialog: a bar and the percentage sent so far.
 */
public class CustomProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView progressText;

    public CustomProgressDialog(Context context) {
        super(context, R.style.view_dialog);
        setContentView(R.layout.view_upload_progress);
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.view_upload_bar);
        progressText = (TextView) findViewById(R.id.view_upload_text);
    }

    /**
     * progress is a percentage from 0 to 100.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText("正在上传 " + progress + "%");
    }
}
