/*
 * Provides two static helpers for footprint logs: getjson builds a JSON request body and
 * markFootPrint posts such a body to the server. Only a request failure with code -1 shows a
 * toast. Any other reply is parsed and has no visible effect.
 */
package com.velvenia.neets.activity.my;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkFootPrintMethod {

    /**
     * Posts the given string as the raw request body. The context is used for the HTTP task and
     * for the error toast.
     */
    public static void markFootPrint(final Context context, String body) {
        HttpTask task = new HttpTask(context);
        task.setBodyStr(body);
        task.execute("https://app.example/api/footprint-logs/mark-footprintlog", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result,
                            new TypeReference<BaseResult<String>>() {
                            });
                    if (null != baseResult) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {

                        } else {

                        }
                    } else {

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds an object with the three given strings, the items array and an empty "auxiliaryInfo".
     * For example, getjson("1", "2", "3", items) yields an object whose collectionFlag is "1",
     * operateCategory is "2" and source is "3".
     */
    public static String getjson(String collectionFlag, String operateCategory, String source, JSONArray items) {

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("collectionFlag", collectionFlag);
            jsonObject1.put("operateCategory", operateCategory);
            jsonObject1.put("source", source);
            jsonObject1.put("auxiliaryInfo", "");
            jsonObject1.put("items", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject1.toString();
    }
}
