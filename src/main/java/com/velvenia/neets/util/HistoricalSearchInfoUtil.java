package com.velvenia.neets.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search history under SP key "Info": a JSON array of {"Value": keyword}, oldest first. A keyword
 * searched again moves to the end; SearchVideoActivity shows the array from the end.
 */
public class HistoricalSearchInfoUtil {

    public static final String KEY = "Info";

    public static void saveInfo(Context context, String info) {
        if (StringUtil.isEmpty(info)) {
            return;
        }
        JSONArray infos = new JSONArray();
        try {
            String stored = SPUtils.readString(context, KEY);
            if (StringUtil.isNotEmpty(stored)) {
                JSONArray old = new JSONArray(stored);
                for (int i = 0; i < old.length(); i++) {
                    JSONObject object = old.optJSONObject(i);
                    if (object != null && !info.equals(object.optString("Value"))) {
                        infos.put(object);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject();
            object.put("Value", info);
            infos.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SPUtils.saveString(context, KEY, infos.toString());
    }

    public static void deleteinfo(Context context) {
        SPUtils.remove(context, KEY);
    }
}
