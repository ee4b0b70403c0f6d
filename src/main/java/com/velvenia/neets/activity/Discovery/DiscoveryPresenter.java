/*
 * Fetches data for the discovery screen (banners, the user's subscriptions and a paged drama list)
 * and adds or removes a drama from the collection. Each request runs through an asynchronous
 * HttpTask whose callback parses the JSON body with fastjson. Results go to one static Presenter
 * listener registered with setBannerPresenter, which all callers share, so a later registration
 * replaces the earlier one and nothing is delivered while it is null. Each callback treats a
 * result code of -1 as a failed request and shows the common interface-error toast instead of
 * parsing. Successful collection changes also post a CollectionDramaEvent on the default EventBus.
 */
package com.velvenia.neets.activity.Discovery;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.BannerBean;
import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryPresenter {
    /**
     * Lazily created single instance; the field is public, and getInstance creates it only while
     * it is null.
     */
    public static DiscoveryPresenter presenter;
    /**
     * Static, so it is shared by every caller and outlives any one instance; it is set only
     * through setBannerPresenter.
     */
    private static DiscoveryPresenter.Presenter listener;

    /**
     * Callback interface for the view; each method receives the result of one request method
     * below.
     */
    public interface Presenter {
        void bannerPresenter(List<BannerBean> banners);

        void subscribePresenter(List<SubscribeBean.ListBean> list, int total);

        void dramaPresenter(DiscoveryDramaBean bean);

        /**
         * status is 1 after a successful collect and 0 after a successful cancel, and position is
         * the value the caller passed to that request.
         */
        void referPresenter(int position,int status);
    }


    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static DiscoveryPresenter getInstance() {
        if (presenter == null) {
            presenter = new DiscoveryPresenter();
        }
        return presenter;
    }

    public void getBannerData(final Context context) {
        HttpTask task = new HttpTask(context);
        task.addParam("platform", 1);
        task.execute("http://app.video-portal.example/banner-posters", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 from HttpTask marks a failed request; any other code means
                // result.result holds a body to parse.
                if (result.code != -1) {
                    // The body is a JSON array of BannerBean, and the parsed list goes to the
                    // listener with no further checks.
                    List<BannerBean> list = JSON.parseArray(result.result, BannerBean.class);
                    if (listener != null) {
                        listener.bannerPresenter(list);
                    }

                } else {
                    // The toast uses the captured context, which must still be usable when the
                    // response arrives.
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 获取我的订阅
     *
     * @param context
     */
    public void getMySubscribeList(final Context context) {


        new HttpTask(context).execute("http://app.video-portal.example/subscribe-logs", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    // An empty body is dropped silently, with no listener call and no toast.
                    if (StringUtil.isNotEmpty(result.result)) {
                        SubscribeBean bean = JSON.parseObject(result.result, new TypeReference<SubscribeBean>() {
                        });
                        if (bean != null) {
                            List<SubscribeBean.ListBean> list = bean.getList();
                            if (listener != null) {
                                // Passes the page's list together with the total reported by the
                                // server.
                                listener.subscribePresenter(list, bean.getTotal());
                            }
                        }

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * pageSize is sent with the request and also given to refreshComplete, so the list view can
     * leave its refresh or load-more state.
     */
    public void getDrama(final Context context, int pageNo, final int pageSize, final LRecyclerView recyclerView) {
        HttpTask task = new HttpTask(context);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        task.execute("http://app.video-portal.example/discover", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    if (StringUtil.isNotEmpty(result.result)) {
                        DiscoveryDramaBean bean = JSON.parseObject(result.result, new TypeReference<DiscoveryDramaBean>() {
                        });
                        if (listener != null) {
                            listener.dramaPresenter(bean);
                        }

                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }

                // Runs after every response, success or failure, so the list's refresh indicator
                // stops even when the request fails or the body is empty.
                recyclerView.refreshComplete(pageSize);
            }
        });
    }
    /**
     * 收藏
     *
     * @param context
     * @param id
     */
    public void CollectDrama(final Context context, final String id,final int position) {

        // id is appended to the request path; position is not sent and only reaches
        // referPresenter.
        new HttpTask(context).execute("https://video-portal.example/api/col-videos/add-favorite/" + id, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    // The body is parsed as BaseResult<String>, and only its code and message are
                    // read.
                    BaseResult result1 = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});
                    // Only a business code of "0" counts as success. Any other code shows the
                    // server's message and leaves the listener untouched, and a null parse shows
                    // nothing.
                    if (result1 != null && "0".equals(result1.getCode())) {
                        // Posted with an empty payload before the toast and the listener call.
                        EventBus.getDefault().post(new CollectionDramaEvent(""));
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();

                        if (listener!=null){
                            // Status 1 marks the item at position as collected.
                            listener.referPresenter(position,1);
                        }

                    } else if (result1 != null) {
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * 取消收藏
     *
     * @param context
     * @param id
     */
    public void CancleCollectDrama(final Context context, final String id,final int position) {

        new HttpTask(context).execute("https://video-portal.example/api/col-videos/remove-favorite/" + id, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult result1 = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});
                    if (result1 != null && "0".equals(result1.getCode())) {
                        EventBus.getDefault().post(new CollectionDramaEvent(""));
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                        if (listener!=null){
                            // Status 0 marks the item as no longer collected; the rest of this
                            // callback matches CollectDrama.
                            listener.referPresenter(position,0);
                        }
                    } else if (result1 != null) {
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Replaces the single static listener used by all four callbacks; passing null stops
     * deliveries.
     */
    public static void setBannerPresenter(Presenter listener) {
        DiscoveryPresenter.listener = listener;
    }

}
