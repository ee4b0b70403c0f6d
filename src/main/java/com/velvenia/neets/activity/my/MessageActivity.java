/*
 * Shows a message screen with a back button. initData resets paging to page 1 with size 10 and
 * wraps ten default Message objects in a MessageAdapter.
 */
package com.velvenia.neets.activity.my;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.adapter.MessageAdapter;
import com.velvenia.neets.model.Message;

import java.util.ArrayList;

/*
* 消息
* */
public class MessageActivity extends BaseActivity {
    private RelativeLayout backBtn;       //返回按钮
    private ArrayList<Message> messages;   //消息集合
    private MessageAdapter messageAdapter;       //消息适配器
    private int pageNo;                  //当前页
    private int pageSize;                  //每页条目
    /**
     * Initialized to "1".
     */
    private String flag = "1";
    @Override
    protected int getContentView() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected void initComponent() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(backClickListener);
        initData();
    }

    /**
     * Fills the list with ten default-constructed Message instances and hands the list to a new
     * MessageAdapter.
     */
    public void initData(){
        pageNo = 1;
        pageSize = 10;
        messages = new ArrayList<>();
        for (int i =0;i<10;i++){
            Message message=new Message();
            messages.add(message);
        }
        messageAdapter = new MessageAdapter(this,messages);
    }
    /**
     * Back simply finishes the activity.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    @Override
    protected int getTintColor() {
        // Tints the bar white.
        return Color.parseColor("#ffffff");
    }
}
