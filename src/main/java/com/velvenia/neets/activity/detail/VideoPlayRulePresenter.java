/*
 * Fetches playback rules from the service and caches them through SPUtils. getAdRules syncs step
 * by step: it sends the last stored updateTime, saves the server's new "current" value, then
 * merges added, changed and removed ADBean entries into the list kept under key "0".
 * getBlackAndWhiteRules stores the "BlackList" string list. Both methods return at once and do
 * their work in the HTTP callback; callers share one instance through getInstance.
 */
package com.velvenia.neets.activity.detail;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.ADBean;
import com.velvenia.neets.model.VideoPlayRuleBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayRulePresenter  {

    /**
     * Created on the first getInstance call and reused after that; being public, the field can
     * also be read or replaced directly.
     */
    public static VideoPlayRulePresenter presenter;

    public static VideoPlayRulePresenter getInstance(){
        if (presenter == null){
            presenter = new VideoPlayRulePresenter();
        }
        return presenter;
    }

    public void getAdRules(Context context) {

        // When no time has been stored yet, the updateTime parameter is left out of the request.
        String updateTime = SPUtils.readString(context, "updateTime");
        HttpTask httpTask = new HttpTask(context);
        if (StringUtil.isNotEmpty(updateTime)){
            httpTask.addParam("updateTime",updateTime);
        }
        String url = "https://video-service.example/api/domain-scripts/intercept";
        httpTask.execute(url, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code == -1){
                    return;
                }

                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});
                if (baseResult == null){
                    return;
                }
                String dataJson = baseResult.getData();

                if (StringUtil.isNotEmpty(dataJson)){
                    try {
                        JSONObject jsonObject = new JSONObject(dataJson);
                        String current = jsonObject.getString("current");
                        // The new time is saved before the map is read, so a JSONException thrown
                        // later still leaves this time stored for the next request.
                        SPUtils.saveString(context, "updateTime", current);
                        String map = jsonObject.getString("map");

                        JSONObject mapJson = new JSONObject(map);
                        // Each present key among "0", "1" and "2" is applied in turn. All three
                        // edit the same cached list, which is stored under "0".
                        if (mapJson.has("0")){
                            String adsAdds = mapJson.getString("0");
                            if (StringUtil.isNotEmpty(adsAdds)){
                                // Each block reloads the list from storage, so the modify and
                                // remove blocks see entries saved by the block before them.
                                List<ADBean> addsADBeans = SPUtils.getAdList(context, "0");
                                List<ADBean> adBeans = JSON.parseArray(adsAdds, ADBean.class);
                                addsADBeans.addAll(adBeans);
                                SPUtils.setListData(context,"0",addsADBeans);
                            }
                        }
                        if (mapJson.has("1")){
                            String adsModify = mapJson.getString("1");
                            if (StringUtil.isNotEmpty(adsModify)){
                                List<ADBean> adsADBeans = SPUtils.getAdList(context, "0");
                                List<ADBean> modifyADBeans = JSON.parseArray(adsModify, ADBean.class);
                                // Compares each cached entry with every modify entry by id and
                                // overwrites it in place; with several modify entries of the same
                                // id, the last one wins.
                                for (int i=0; i < adsADBeans.size(); i++){
                                    ADBean adBean = adsADBeans.get(i);
                                    int k = 0;
                                    for (ADBean modifyBean : modifyADBeans) {
                                        if (adBean.getId().equals(modifyBean.getId())){
                                            k++;
                                            adsADBeans.set(i,modifyBean);
                                        }
                                    }
                                    // Stops scanning once one cached entry matched every modify
                                    // entry. Example: cached ids a, b, c and modify [b] stop at b;
                                    // modify [b, c] gives k of 1 at each, so the whole list is
                                    // scanned.
                                    if (k == modifyADBeans.size()){
                                        break;
                                    }
                                }
                                SPUtils.setListData(context,"0",adsADBeans);
                            }
                        }
                        if (mapJson.has("2")){
                            String adsRemove = mapJson.getString("2");
                            if (StringUtil.isNotEmpty(adsRemove)){
                                List<ADBean> adsADBeans = SPUtils.getAdList(context, "0");
                                List<ADBean> removeADBeans = JSON.parseArray(adsRemove, ADBean.class);
                                // Removing through the iterator, not the list, keeps the iteration
                                // valid while entries are dropped.
                                Iterator<ADBean> iterator = adsADBeans.iterator();
                                while (iterator.hasNext()){
                                    ADBean adBean = iterator.next();
                                    int k = 0;
                                    for (ADBean removeBean : removeADBeans) {
                                        if (adBean.getId().equals(removeBean.getId())){
                                            k++;
                                            iterator.remove();
                                            // After a match the inner loop stops, so k is never
                                            // more than 1 for one cached entry.
                                            break;
                                        }
                                    }
                                    // Since k is at most 1, the early stop happens only for a
                                    // single remove entry that matched (cached a, b, c with remove
                                    // [b] stops after b), or at once for an empty remove list.
                                    if (k == removeADBeans.size()){
                                        break;
                                    }
                                }
                                SPUtils.setListData(context,"0",adsADBeans);
                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged; whatever the earlier blocks already saved
                        // stays in storage.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取所有黑白名单规则
     */
    public void getBlackAndWhiteRules(Context context){

        HttpTask httpTask = new HttpTask(context);
        String blackAndWhiteListUrl = "https://app.video-service.example/black-white";
        httpTask.execute(blackAndWhiteListUrl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code == -1){
                    return;
                }
                // Unlike the other requests, this body is parsed straight into VideoPlayRuleBean,
                // with no BaseResult wrapper or code check.
                VideoPlayRuleBean videoPlayRuleBean = JSON.parseObject(result.result, new TypeReference<VideoPlayRuleBean>() {});
                if (videoPlayRuleBean == null){
                    return;
                }
                List<String> blackList = videoPlayRuleBean.getBlackList();
                // A missing or empty black list leaves the previously stored one in place; the
                // white list is not read.
                if (blackList != null && blackList.size() > 0){
                    SPUtils.setListData(context, "BlackList", blackList);
                }
            }
        });
    }



}
