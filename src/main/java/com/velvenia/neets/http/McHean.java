/*
 * Holds one eagerly created instance whose initMcHean refills a shared header map with the stored
 * user's id and fixed "neets-mc" realm and version values.
 */
package com.velvenia.neets.http;

import com.velvenia.neets.activity.base.BaseApplication;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.SPUtils;

import java.util.HashMap;

public class McHean {



    public HashMap<String, String> map;
    private static McHean instance =new McHean() ;
    private McHean(){}
    public static McHean newInstance(){
        return instance;
    }


    public HashMap initMcHean(){
        if (map==null){
            map=new HashMap<>();
        }
        // The same map object is cleared and refilled on each call, so a map returned earlier
        // changes too.
        map.clear();
        User object = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        // Without a stored user, the header becomes "userId=" with nothing after it.
        String token = object != null ? object.getId() : "";
        map.put("Authorization","userId="+token);
        map.put("Content-Type","application/json;charset=UTF-8");
        map.put("X-NEETS-REALM","neets-mc");
        map.put("X-NEETS-Version","V1");
        map.put("X-Neets-Authorization","mac token='' mac='");
        return map;
    }






}
