/*
 * Lists common playback problems. Each of three rows opens ProblemWebviewActivity with a guide
 * page URL and a title, and the back arrow closes the screen. The rows are looked up in initViews
 * and share one click listener that switches on the clicked view's id.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

public class ProblemActivity extends AppCompatActivity {

    private LinearLayout lineOne;
    private LinearLayout lineTwo;
    private LinearLayout lineFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);

        initViews();
    }

    private void initViews() {
        // The back arrow only finishes this screen, so the user returns to whatever launched it.
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.detail_title)).setText("常见问题");

        lineOne = findViewById(R.id.line_one);
        lineTwo = findViewById(R.id.line_two);
        lineFour = findViewById(R.id.line_four);

        lineOne.setOnClickListener(clickListener);
        lineTwo.setOnClickListener(clickListener);
        lineFour.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all three rows. Each case builds an explicit intent carrying URL and
     * Title extras for the web view screen.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The rows map to question values 2, 0 and 1 in that order, so the value does not
                // follow the row order.
                case R.id.line_one:
                    //浏览器横屏
                    Intent lineOneIntent = new Intent();
                    lineOneIntent.setClass(ProblemActivity.this, ProblemWebviewActivity.class);
                    lineOneIntent.putExtra("URL", "http://guide.video.example/questionGuide?question=2");
                    lineOneIntent.putExtra("Title","浏览器横屏不了");
                    startActivity(lineOneIntent);
                    break;
                case R.id.line_two:
                    //播放没有声音
                    Intent lineTwoIntent = new Intent();
                    lineTwoIntent.setClass(ProblemActivity.this, ProblemWebviewActivity.class);
                    lineTwoIntent.putExtra("URL", "http://guide.video.example/questionGuide?question=0");
                    lineTwoIntent.putExtra("Title","播放没有声音");
                    startActivity(lineTwoIntent);
                    break;
                // There is no case for a third row id, since only line_one, line_two and line_four
                // are registered.
                case R.id.line_four:
                    //打开app白屏
                    Intent intent = new Intent();
                    intent.setClass(ProblemActivity.this, ProblemWebviewActivity.class);
                    intent.putExtra("URL", "http://guide.video.example/questionGuide?question=1");
                    intent.putExtra("Title","打开APP后白屏");
                    startActivity(intent);
                    break;
            }
        }
    };

}
