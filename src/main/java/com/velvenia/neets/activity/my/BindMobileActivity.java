/*
 * Shows whether a phone number is bound to the account and lets the user bind or unbind it.
 * getIntentData reads the launch extras isBindMobile and mobile and draws one of three states. The
 * button then opens either the unbind input screen with FLG "0" or LoginActivity with FLG "1",
 * both for a result. onActivityResult redraws the state from the result code. Code 1 means the
 * number was unbound; code 0 re-reads the cached "user" object through SPUtils and shows its
 * phone.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.MobileUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

//绑定手机号页面
public class BindMobileActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private ImageView mobileImageView;
    private TextView mobileTextView;
    private TextView bindMobileButton;

    /**
     * Filled from the launch intent in getIntentData and read only there; later redraws use the
     * cached user instead.
     */
    private  String mobile = null;
    private  boolean isBindMobile = false;

    View.OnClickListener bindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The click path depends on the button's current text. Unbinding runs only when the
            // text equals this literal exactly, so it must match what R.string.bind_mobile_unbind
            // resolves to, or every click goes to login.
            if(bindMobileButton.getText().toString().equals("解绑手机号"))
            {
                Intent intent = new Intent();
                intent.setClass(BindMobileActivity.this, BindMobileInputMobileActivity.class);
                // "0" is the only FLG value that BindMobileInputMobileActivity acts on; there it
                // unbinds the number typed on that screen.
                intent.putExtra("FLG","0");
                startActivityForResult(intent,0);
            }
            else
            {
                Intent intent = new Intent();
                intent.setClass(BindMobileActivity.this, LoginActivity.class);
                // Both paths use request code 0, so onActivityResult tells the two child screens
                // apart only by their result code.
                intent.putExtra("FLG", "1");
                startActivityForResult(intent,0);
            }
        }
    };

    /**
     * 返回按钮的点击事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    /**
     * 页面里的各种View组件
     **/
    @Override
    protected void initComponent() {
        //返回按钮
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        backLayout.setOnClickListener(backClickListener);
        bindMobileButton = (TextView)findViewById(R.id.bindMobileBtn);
        bindMobileButton.setOnClickListener(bindClickListener);

        mobileImageView = (ImageView)findViewById(R.id.mobileImageView);
        mobileTextView = (TextView)findViewById(R.id.mobileTextView);
        // Runs after the views are looked up, because getIntentData writes straight into them.
        getIntentData();
    }

    public void getIntentData(){
        Intent intent = getIntent();
        isBindMobile = intent.getBooleanExtra("isBindMobile",false);
        mobile = intent.getStringExtra("mobile");

        // There are three states. If a number is bound, the button offers unbinding and the masked
        // number is shown. If it is not bound but a mobile was passed, the masked number is shown
        // with a different tip and the button is hidden. If there is no mobile, the button offers
        // binding and a no-number message is shown.
        if(isBindMobile){
            bindMobileButton.setText(getString(R.string.bind_mobile_unbind));
            mobileImageView.setImageResource(R.mipmap.bindmobile_bind);
            mobileTextView.setText(getString(R.string.bind_mobile_bindtip)+ MobileUtil.getStarString2(mobile,3,4));
        }else{
            if (StringUtil.isNotEmpty(mobile)) {
                mobileImageView.setImageResource(R.mipmap.bindmobile_bind);
                mobileTextView.setText(getString(R.string.mobile_bindtip)+ MobileUtil.getStarString2(mobile,3,4));
                bindMobileButton.setVisibility(View.GONE);
            } else {
                bindMobileButton.setText(getString(R.string.bind_mobile_bind));
                mobileImageView.setImageResource(R.mipmap.bindmobile_unbind);
                mobileTextView.setText(getString(R.string.bind_mobile_nomobile));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 is set by BindMobileInputMobileActivity after a successful unbind.
        if(resultCode==1){
            bindMobileButton.setText(getString(R.string.bind_mobile_bind));
            mobileImageView.setImageResource(R.mipmap.bindmobile_unbind);
            mobileTextView.setText(getString(R.string.bind_mobile_nomobile));
        }else if(resultCode==0){

            // getPhone is called on the result directly, so a cached "user" must exist whenever
            // this branch runs.
            User user = SPUtils.getObject(this, "user", User.class);
            if (StringUtil.isNotEmpty(user.getPhone())) {
                bindMobileButton.setText(getString(R.string.bind_mobile_unbind));
                mobileImageView.setImageResource(R.mipmap.bindmobile_bind);
                mobileTextView.setText(getString(R.string.bind_mobile_bindtip)+ MobileUtil.getStarString2(user.getPhone(),3,4));
            } else {
                bindMobileButton.setText(getString(R.string.bind_mobile_bind));
                mobileImageView.setImageResource(R.mipmap.bindmobile_unbind);
                mobileTextView.setText(getString(R.string.bind_mobile_nomobile));
            }
        }
    }
}
