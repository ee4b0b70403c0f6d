/*
 * Sends the HTTP requests behind the video detail screen and routes the parsed results to a single
 * static Presenter listener. Each get method first records which listener is currently registered.
 * It then sends a GET through HttpTask and, in the callback, unwraps a BaseResult envelope whose
 * data field is itself a JSON string. That string is parsed into the specific model, and the
 * result is delivered only if the same listener is still registered. setMessagePresenter must be
 * called before any get method, since a request sent with no listener captures null and can never
 * deliver.
 */
package com.velvenia.neets.activity.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.VideoSourceBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailPresenter {

    /**
     * One shared listener for all four requests; every callback delivers only to the listener that
     * sent the request, while it is still the registered one.
     */
    private static Presenter presenter;
    /**
     * Nothing in this class changes page or pageSize, so series and source requests always ask for
     * page 1 with 10 entries.
     */
    private static int page = 1;
    private static int pageSize = 10;

    public static void getVideoMessage(final Context context, String videoId) {
        // This snapshot is compared in the callback, so a response meant for a screen that has
        // since been replaced or destroyed is discarded.
        final Presenter requester = presenter;
        HttpTask httpTask = new HttpTask(context);
        httpTask.execute("https://video.example/api/video/detail/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // A code of -1 marks a failed request. Unlike the other three methods, this one
                // drops that case without showing a toast.
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        // Only the string code "0" counts as success. The envelope's data is
                        // parsed a second time into the target model.
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            Video video = JSON.parseObject(baseResult.getData(), new TypeReference<Video>() {
                            });
                            if (presenter != null && presenter == requester) {
                                presenter.videoMessagePresenter(video);
                            }
                        } else {
                            // On a non-zero code this shows the generic interface error, not the
                            // server's own message.
                            Toast.makeText(context, context.getString(R.string.common_interface_exception),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
    }

    public static void getVideoSeries(final Context context, String videoId) {
        final Presenter requester = presenter;
        HttpTask httpTask = new HttpTask(context);
        httpTask.addParam("enable", 3);
        httpTask.addParam("direction", 1);
        // The video id, page and page size form the path, for example id 42 gives
        // .../videoSeries/list/42/1/10.
        httpTask.execute("https://video.example/api/videoSeries/list/" + videoId + "/" + page + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String data = baseResult.getData();
                            // An empty data string on success is ignored silently, so the listener
                            // gets no callback at all.
                            if (StringUtil.isNotEmpty(data)) {
                                VideoSriesResult<VideoSeriesBean> videoSriesResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<VideoSeriesBean>>() {
                                });
                                if (presenter != null && presenter == requester) {
                                    presenter.videoSeriesPresenter(videoSriesResult);
                                }
                            }
                        } else {
                            // On a non-zero code the server's own message is shown, for longer
                            // than the network error toast.
                            Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void getVideoAggregation(final Context context, String videoId) {
        final Presenter requester = presenter;
        HttpTask httpTask = new HttpTask(context);
        httpTask.addParam("num", -1);
        // Unlike the series request, the video id travels as a parameter here rather than in the
        // path.
        httpTask.addParam("videoId", videoId);
        httpTask.addParam("adapteType", 1);
        httpTask.addParam("enable", 3);
        httpTask.execute("https://video.example/api/videoSource/list/" + page + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String data = baseResult.getData();
                            if (!TextUtils.isEmpty(data)) {
                                VideoSriesResult<VideoSourceBean> videoSriesResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<VideoSourceBean>>() {
                                });
                                // Only the list inside the paged result is forwarded; any other
                                // fields of the page wrapper are discarded.
                                ArrayList<VideoSourceBean> videoSourceBeans = videoSriesResult.getList();
                                if (presenter != null && presenter == requester) {
                                    presenter.videoAggregationPresenter(videoSourceBeans);
                                }
                            }
                        } else {
                            Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void getVideoWebSource(final Context context, String videoName) {
        final Presenter requester = presenter;
        HttpTask httpTask = new HttpTask(context);
        httpTask.addParam("pageNo", 1);
        httpTask.addParam("pageSize", pageSize);
        httpTask.addParam("seriesSize", 6);
        // The web search is keyed by the video's name, not its id, so a null name is passed as the
        // key unchanged.
        httpTask.addParam("key", videoName);
        httpTask.addParam("themeSize", 6);
        httpTask.execute("https://video.example/api/full-text/grab-datas", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {

                            String data = baseResult.getData();
                            if (!TextUtils.isEmpty(data)) {
                                NewWebSeachBean webSeachBean = JSON.parseObject(data, new TypeReference<NewWebSeachBean>() {
                                });
                                List<NewWebSeachBean.ListBean> webSearchBeans = webSeachBean.getList();
                                if (presenter != null && presenter == requester) {
                                    presenter.videoWebSourcePresenter(webSearchBeans);
                                }
                            }
                        } else {
                            Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Exactly one listener is held at a time. A new registration replaces the old one, and null
     * stops all deliveries.
     */
    public static void setMessagePresenter(Presenter presenter) {
        ItemDetailPresenter.presenter = presenter;
    }

    public interface Presenter {
        void videoMessagePresenter(Video video);

        void videoSeriesPresenter(VideoSriesResult videoSriesResult);

        void videoAggregationPresenter(ArrayList<VideoSourceBean> videoSourceBeans);

        void videoWebSourcePresenter(List<NewWebSeachBean.ListBean> webSearchBeans);
    }


}
