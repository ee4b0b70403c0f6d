/*
 * Sends requests about a video series to a remote service through HttpTask and passes the results
 * back to one listener held in a static field. getData loads a series' link list; setWatched,
 * markSign and cancle change the server's watch and like state, and on a "0" reply code they
 * update stored preferences, post an event or tell the listener. markrecently and markprint report
 * viewing history. Each callback treats a result code of -1 as a failed request. The listener must
 * be registered through setPresenter before a reply arrives, or that reply reaches no one.
 */
package com.velvenia.neets.activity.detail;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.DeviceIdUtils;
import com.velvenia.neets.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class SeriesChildPresenter {
    private static SeriesChildPresenter instance = null;
    /**
     * Static, so one listener is shared by every call; setting a new one replaces the old, and
     * each reply goes to whichever listener is set when it arrives.
     */
    private static Presenter presenter;

    public static SeriesChildPresenter getInstance() {
        if (instance == null) {
            instance = new SeriesChildPresenter();
        }
        return instance;
    }



    /**
     * MarkSign's first argument is true after an unlike succeeds and false after a plus-score
     * succeeds, with position and isAlike passed back unchanged from the call.
     */
    public interface Presenter {
        void dataCallBack(List<SeriesChildBean> list);

        void MarkSign(boolean isCanle, int position, int isAlike);
        void setState(int state);
    }

    /**
     * Fetches the links recommended for the series id and parses the reply body as a JSON array of
     * SeriesChildBean; a failed request reports nothing.
     */
    public void getData(Context context, String id) {
        new HttpTask(context).execute("http://app.video-service.example/item-series/recommend-links/" + id, "GET", new HttpTaskCallBack() {
            @Override

            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    List<SeriesChildBean> list = JSON.parseArray(result.result, SeriesChildBean.class);
                    if (presenter != null) {
                        presenter.dataCallBack(list);
                    }
                }
            }
        });
    }



    /**
     * Passing null stops all listener callbacks, while requests already sent still run and still
     * show their toasts.
     */
    public static void setPresenter(Presenter presenter) {
        SeriesChildPresenter.presenter = presenter;
    }



    /**
     * state is placed in the path after the id, and the same value is handed back to the listener
     * only when the server replies with code "0".
     */
    public void setWatched(final Context context, String id, final int state) {

        new HttpTask(context).execute("https://video-service.example/api/videoSeries/watch/" + id + "/" + state, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    com.velvenia.neets.model.result.BaseResult<String> orderResult = JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (orderResult != null ) {
                        // The server's message is shown first, whatever the code. Only on code
                        // "0" does a SubscribeEvent("video", "") go out on the default EventBus so
                        // subscribers can refresh, and only then does the listener get the new
                        // state.
                        Toast.makeText(context, orderResult.getMessage() ,Toast.LENGTH_SHORT).show();
                        // Any other code, or a body that does not parse, leaves the event and the
                        // listener untouched.
                        if ("0".equals(orderResult.getCode())) {
                            SubscribeEvent subscribeEvent =  new SubscribeEvent("video", "");
                              EventBus.getDefault().post(subscribeEvent);
                            if (presenter != null) {
                                presenter.setState(state);
                            }
                        }
                    }

                }else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*标记  sign*/
    public void markSign(final Context context, String content, final String code, final int linkType,final int position, final int isAlike) {
        // content is sent as the POST body as given, so the caller builds the JSON itself, unlike
        // cancle, which builds its own body.
        HttpTask httpTask = new HttpTask(context);
        httpTask.setBodyStr(content);
        httpTask.execute("https://app.video-service.example/play-links/plus-score", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    com.velvenia.neets.model.result.BaseResult<String> orderResult = JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    // Only code "0" counts as success; any other code leaves the stored flag and
                    // the listener untouched.
                    if (orderResult != null && "0".equals(orderResult.getCode())) {
                        // The preference key joins code, linkType and the word like, e.g. code
                        // "A1" with linkType 3 gives "A13like"; here it is set to false.
                        SPUtils.saveBoolean(context, code + linkType + "like",false);
                        if (presenter != null) {
                            presenter.MarkSign(false,position,isAlike);
                        }
                    }

                }else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /*标记  cancle*/
    public void cancle(final Context context, String resourceId, final int linkType, final String code, final int position, final int isAlike) {
        // If building the JSON throws, content stays null and that null is still set as the
        // request body.
        String content = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", DeviceIdUtils.getIMEI(context));
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("linkType",linkType);
            content = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask httpTask = new HttpTask(context);
        httpTask.setBodyStr(content);
        httpTask.execute("https://app.video-service.example/play-links/unlike", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    com.velvenia.neets.model.result.BaseResult<String> subjectsResult = JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (subjectsResult != null && "0".equals(subjectsResult.getCode())) {
                        // Same key as in markSign but set to true, and the listener gets true, so
                        // it can tell the two outcomes apart.
                        SPUtils.saveBoolean(context, code + linkType + "like", true);
                        if (presenter != null) {
                            presenter.MarkSign(true,position,isAlike);
                        }
                    }

                }else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //最近播放标记
    public void markrecently(final Context context, String encodeUrl, String veidioseriesID) {
        // The body carries the series id, the encoded play url and a fixed platform value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoSeriesId", veidioseriesID);
            jsonObject.put("encodeUrl", encodeUrl);
            jsonObject.put("platform", "2");

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask httpTask = new HttpTask(context);
        httpTask.setBodyStr(jsonObject.toString());
        httpTask.execute("https://video-service.example/api/videoSeries/recently-watch", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    com.velvenia.neets.model.result.BaseResult<String> orderResult = JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (orderResult != null ) {

                    }

                }else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //足迹标记
    public void markprint(Context context, SeriesChildBean seriesChildBeaneven) {
        // Builds a two-entry array for the footprint record: the episode first, then the series it
        // belongs to.
        JSONArray jsonArray = new JSONArray();

        try {

            org.json.JSONObject extrajsonObject = new org.json.JSONObject();
            extrajsonObject.put("videoId", seriesChildBeaneven.getItemId());
            // Both videoId and id in extra take the item id, and extra is nested as a JSON string
            // rather than as an object.
            extrajsonObject.put("id", seriesChildBeaneven.getItemId() );
            extrajsonObject.put("photos", "");

            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("title", seriesChildBeaneven.getItemTitle());
            // The subtitle wraps the episode number in Chinese, e.g. series number 5 gives 第5集.
            jsonObject.put("subTitle",  "第"+seriesChildBeaneven.getSeriesNum()+"集");
            jsonObject.put("url", seriesChildBeaneven.getUrl());
            jsonObject.put("id", seriesChildBeaneven.getItemId());
            jsonObject.put("urlFlag", "0");
            jsonObject.put("extra", extrajsonObject.toString());


            org.json.JSONObject jsonObject2 = new org.json.JSONObject();
            jsonObject2.put("title", seriesChildBeaneven.getSeriesName());
            jsonObject2.put("url", seriesChildBeaneven.getUrl());
            jsonObject2.put("urlFlag", "2");

            jsonArray.put(jsonObject);
            jsonArray.put(jsonObject2);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Runs even if building the array threw, so a partly filled or empty array can be sent.
        String content = MarkFootPrintMethod.getjson("1", "2",seriesChildBeaneven.getLinkName(), jsonArray);
        MarkFootPrintMethod.markFootPrint(context, content);


    }

}
