/*
 * Runs one request on an AsyncTask background thread through ResourceUtil and returns the status
 * code and response text as an HttpResult. The caller fills bodyParams or bodyStr first and then
 * executes the task with the url, an action name and an optional HttpTaskCallBack. The action
 * selects which ResourceUtil method is called. The result reaches the callback in onPostExecute.
 */
package com.velvenia.neets.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvenia.neets.model.result.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class HttpTask   extends AsyncTask<Object, Void, HttpResult>{
    protected ResourceUtil resourceUtil = new ResourceUtil();
    protected String url;
    protected String action;
    protected Context context;
    protected HttpTaskCallBack callBack;
    /**
     * Read in doInBackground, so addParam calls made after execute may not be seen by the request.
     */
    protected Map<String, Object> bodyParams = new HashMap<String, Object>();
    /**
     * When non-empty, a POST sends this string instead of bodyParams.
     */
    protected String bodyStr = new String();
    private boolean headEnabled;
    public HttpTask(Context context) {
        super();
        this.context = context;
    }
    public HttpTask(Context context,boolean headenab) {
        super();
        this.context = context;
        this.headEnabled=headenab;
    }


    public void addHead(boolean headEnabled){
        this.headEnabled = headEnabled;
    }

    @Override
    protected HttpResult doInBackground(Object... arg0) {
        if(arg0.length >= 1) url = (String) arg0[0];
        if(arg0.length >= 2) action = (String) arg0[1];
        if(arg0.length >= 3) callBack = (HttpTaskCallBack) arg0[2];
        final HttpResult httpResult = new HttpResult();
        // Stays 0 when the action matches none of the branches, and the result text then stays
        // unset.
        int code = 0;
        if(action.equals("GET")){
            resourceUtil.setContext(context);
            code = resourceUtil.get(url, bodyParams, new ResourceCallBack() {
                @Override
                public void callBack(String str) {
                    httpResult.result = str;
                }
            });
        }else if(action.equals("POST")){
            resourceUtil.setContext(context);
            // A non-empty bodyStr takes precedence, so the map-based post is used only when no
            // body string was set.
            if(!TextUtils.isEmpty(bodyStr)){
                code = resourceUtil.post(url, bodyStr, new ResourceCallBack() {
                    @Override
                    public void callBack(String str) {
                        httpResult.result = str;
                    }
                });
            }else{
                code = resourceUtil.post(url, bodyParams, new ResourceCallBack() {
                    @Override
                    public void callBack(String str) {
                        httpResult.result = str;
                    }
                });
            }
        }else if(action.equals("POST_IMAGE")){
            resourceUtil.setContext(context);
            code = resourceUtil.uploadImage(url, bodyParams, new ResourceCallBack() {
                @Override
                public void callBack(String str) {
                    httpResult.result = str;
                }
            });
        }else if (action.equals("POSTUSERIMAGE")){
            resourceUtil.setContext(context);
            code = resourceUtil.userImage(url, bodyParams, new ResourceCallBack() {
                @Override
                public void callBack(String str) {
                    httpResult.result = str;
                }
            });
        }else if(action.equals("POSTOBJECT")){
            resourceUtil.setContext(context);
            code = resourceUtil.postObject(url, bodyParams, new ResourceCallBack() {
                @Override
                public void callBack(String str) {
                    httpResult.result = str;
                }
            });
        }
        httpResult.code = code;
        return httpResult;
    }
    @Override
    protected void onPreExecute() {
    }
    @Override
    protected void onPostExecute(HttpResult result) {
        if(callBack != null){
            callBack.callBack(result);
        }
    }

    /**
     * 添加请求参数
     * @param key 参数名
     * @param value 参数值
     */
    public void addParam(String key, Object value){
        bodyParams.put(key, value);
    }
    /**
     * 设置请求体
     */
    public void setBodyStr(String bodyStr) {
        this.bodyStr = bodyStr;
    }
}
