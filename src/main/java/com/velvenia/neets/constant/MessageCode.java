/*
 * Turns a server message string into a localized toast. Both showMessage overloads read the
 * message from a response, look it up in the shared static errorMap of message to string resource
 * id, and show the resolved text only when the message is non-empty and mapped; otherwise they do
 * nothing. errorMap starts empty here, so no toast appears until entries are put into it.
 */
package com.velvenia.neets.constant;

import android.content.Context;
import android.widget.Toast;

import com.velvenia.neets.model.result.BaseResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存后台反馈的message对应提示message
 */

public class MessageCode {
    public static final String StatusCodeSuccess = "200";
    public static final String StatusCodeFailure = "300";
    public static final String StatusCodeOverTime = "400";
    public static final String StatusCodeSuccessful = "0";
    /***************************************
     ********* 定义返回的错误码 ****************
     *************************************/
    public static HashMap<String, Integer> errorMap = new HashMap<String, Integer>();

    /**
     * 通过message显示对应的提示(如果message有误的话，则什么也不显示)
     *
     * @param context
     * @param result
     */
    public static void showMessage(Context context, JSONObject result) {
        try {
            String message = result.getString("message");
            if (message != null && !message.equals("")) {
                if (errorMap.containsKey(message)) {
                    String text = context.getString(errorMap.get(message));
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, so a null result or an unknown resource id still
            // propagates out of this overload.
            e.printStackTrace();
        }
    }
    public static void showMessage(Context context,BaseResult result) {
        try {
            String message = result.getMessage();
            if (message != null && !message.equals("")) {
                if (errorMap.containsKey(message)) {
                    String text = context.getString(errorMap.get(message));
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Catching Exception here also swallows a null result, unlike the JSONObject overload.
            e.printStackTrace();
        }
    }

}
