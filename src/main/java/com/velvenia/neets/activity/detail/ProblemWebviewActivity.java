/*
 * Shows a web page in an X5WebView inside a screen with a title bar, a progress bar and a back
 * button. The title and page address come from the starting intent's "Title" and "URL" extras,
 * read in initview, which onCreate calls after setContentView so that findViewById can find the
 * views.
 */
package com.velvenia.neets.activity.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.views.CustomView.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProblemWebviewActivity extends AppCompatActivity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_webview);
        initview();
    }

    public void initview(){
        String title = getIntent().getStringExtra("Title");
        TextView detail_title = (TextView) findViewById(R.id.detail_title);
        detail_title.setText(title);
        String url = getIntent().getStringExtra("URL");
        X5WebView webview = (X5WebView) findViewById(R.id.webview);
        progressBar=findViewById(R.id.progressBar);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar once loading reaches 100, and shows it again with the new value if
                // a later load reports less than that.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webview.loadUrl(url);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image closes this screen and returns to the one that started it.
                finish();
            }
        });
    }


}
