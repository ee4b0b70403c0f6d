/*
 * Exercises the video detail screen and what it leads to: its sections and tab bar, the subscribe
 * and watched toggles, login gates, adding to a user's lists, sharing to WeChat, QQ and Weibo, the
 * reduced UnauditStateActivity, a source's episode tabs, and web search themes. detail launches
 * the screen and is also used by PlayerJobsTest. api sends HTTP calls as a given user, so a test
 * can create data first (the eleven lists) or read results afterwards (the footprints). Heard
 * registers on the default EventBus to record the subscribe and watched events the screens post.
 * Several tests call settle(1000) between taps, because a second tap within a short time only
 * shows a too-frequent toast.
 */
package com.velvenia.neets.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.tauth.Tencent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.CreateNewDramaActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.ShareVideoActivity;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.views.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The video detail and what it opens (lists, sharing, sources, web themes). */
public class VideoDetailJobsTest extends AppTest {

    /**
     * Launches VideoDetailActivity with the video's id and name as String extras; callers wait for
     * its texts before acting.
     */
    static VideoDetailActivity detail(String id, String name) {
        Intent intent = new Intent(context(), VideoDetailActivity.class);
        intent.putExtra("VideoId", id);
        intent.putExtra("VideoName", name);
        return launch(VideoDetailActivity.class, intent);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The ancestor of the view that sits directly in the container with the id. */
    private static View row(View view, int containerId) {
        while (((View) view.getParent()).getId() != containerId) view = (View) view.getParent();
        return view;
    }

    /** A scroll of the list to its end, the finger lifted there. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item, settling, then starting and at once stopping a one-pixel
        // smooth scroll moves the scroll state to settling and back to idle, so listeners that act
        // on the idle state see it at the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    /** A call of the stand-in's API as the user, the way the app makes it; the body of the reply. */
    public static String api(String method, String path, String user, String json) throws Exception {
        // Each call goes to the API root plus the path, with the user in the Authorization header
        // and a JSON content type.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.example/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "userId=" + user);
        c.setRequestProperty("Content-Type", "application/json");
        // A body is written only when json is not null; GET calls pass null and send none.
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a failing call raises an exception
        // instead of returning the error body.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies the reply in 4 KB chunks until read returns no more bytes, then decodes it as
            // UTF-8.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Records each SubscribeEvent as videoid:state and each MarkWatchedEvent as watched:flag, in
     * the order they arrive, so a test can compare the whole sequence as one string.
     */
    public static class Heard {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(SubscribeEvent e) {
            events.add(e.getVideoid() + ":" + e.getState());
        }

        @Subscribe
        public void on(MarkWatchedEvent e) {
            events.add("watched:" + e.isWhatched());
        }
    }

    @Test
    public void videoDetailShowsItsSectionsAndTheBarJumpsToThem() {
        signIn("10001");
        VideoDetailActivity a = detail("2", "云中书");
        waitUntil("the sections", () -> texts(a).contains("【合集】云中书(更新至18集)") && texts(a).contains("第3集")
                && texts(a).contains("甲站 | 18 | 超清"));
        // Each expected block is checked on its own, with the whole screen text in the message, so
        // a failure shows what was there.
        String shown = texts(a);
        for (String s : new String[]{"云中书 | 订阅9801/8.1分 | 2024-04-02/电视剧/内地/爱情 古装 | 更新至18集/共40集 | 每周二、三更新 | 沈青 / 顾言",
                "藏书阁的女史", "已订阅 | 未看完", "最新 | 1-10 | 11-18 | 第18集 | 未看 | 第17集", "乙站 | 蓝光 | 会员 | 更多"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        ViewGroup bar = a.findViewById(R.id.behand_navition);
        View scroll = a.findViewById(R.id.scrollView);
        // y has four slots so that y[tab] matches tab numbers 1 to 3; slot 0 stays unused.
        int[] y = new int[4];
        for (int tab = 1; tab <= 3; tab++) {
            bar.getChildAt(tab - 1).performClick();
            y[tab] = scroll.getScrollY();
        }
        // Each tab in the bar scrolls the page further down than the one before, and the bar stays
        // visible.
        assertTrue(0 < y[1] && y[1] < y[2] && y[2] < y[3]);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Tapping the content of the 第18集 row marks that episode watched with a toast; the 11-18
        // tab then lists episodes from 11 on.
        row(withText(a, "第18集"), R.id.series_list).findViewById(R.id.linear_content).performClick();
        waitUntil("the episode marked", () -> texts(a).contains("第18集 | 已看") && "已标记为已看".equals(lastToast()));
        withText(a, "11-18").performClick();
        waitUntil("the third tab's episodes", () -> texts(a).contains("第11集 | 未看 | 第12集"));
    }

    @Test
    public void subscribeAndWatchedChangeTheStandInAndAreHeard() {
        signIn("10001");
        Heard heard = new Heard();
        // Heard is registered before the detail opens, so it receives every event the taps below
        // post.
        EventBus.getDefault().register(heard);
        VideoDetailActivity a = detail("8", "迷雾之城");
        waitUntil("the header", () -> texts(a).contains("迷雾之城 | 订阅"));
        View subscribe = a.findViewById(R.id.linearLayout_describe), watched = a.findViewById(R.id.linearLayout_watched);
        // Two quick taps give one subscription and a too-frequent toast; each settle(1000)
        // afterwards lets the next tap through.
        subscribe.performClick();
        subscribe.performClick();
        assertEquals("点击不能太频繁哦", ShadowToast.getTextOfLatestToast());
        waitUntil("subscribed", () -> texts(a).contains("已订阅 | 未看完"));
        settle(1000);
        subscribe.performClick();
        waitUntil("unsubscribed", () -> "取消订阅成功".equals(lastToast()));
        assertTrue(texts(a).contains("迷雾之城 | 订阅"));
        settle(1000);
        watched.performClick();
        waitUntil("watched", () -> texts(a).contains("订阅 | 已看完"));
        assertEquals("[8:0, 8:, watched:true, 8:1]", heard.events.toString());

        // A second detail reads the watched state back from the backend; unmarking it there adds
        // events, and only the tail of the list is checked.
        VideoDetailActivity again = detail("8", "迷雾之城");
        waitUntil("the stored state", () -> texts(again).contains("订阅 | 已看完"));
        again.findViewById(R.id.linearLayout_watched).performClick();
        waitUntil("not watched", () -> texts(again).contains("订阅 | 未看完"));
        assertTrue(heard.events.toString().endsWith("watched:true, 8: ]"));
    }

    @Test
    public void loginGatesAndRefusals() {
        VideoDetailActivity a = detail("8", "迷雾之城");
        waitUntil("the header", () -> texts(a).contains("迷雾之城"));
        // With nobody signed in, both subscribe and watched open LoginActivity; the settle(1000)
        // between them keeps the second tap from counting as too frequent.
        a.findViewById(R.id.linearLayout_describe).performClick();
        follow(a, LoginActivity.class);
        settle(1000);
        a.findViewById(R.id.linearLayout_watched).performClick();
        follow(a, LoginActivity.class);

        // The reduced detail gates subscribe the same way, and its watched tap straight afterwards
        // gets the too-frequent toast, so the interval covers both of its buttons.
        UnauditStateActivity reduced = launch(UnauditStateActivity.class,
                new Intent(context(), UnauditStateActivity.class).putExtra("VideoId", "8"));
        waitUntil("the header", () -> texts(reduced).contains("迷雾之城"));
        reduced.findViewById(R.id.btn_describe).performClick();
        follow(reduced, LoginActivity.class);
        reduced.findViewById(R.id.btn_watched).performClick();
        assertEquals("点击不能太频繁哦", ShadowToast.getTextOfLatestToast());

        // A detail opened without a sign-in has no 最近观看 section.
        VideoDetailActivity guest = detail("2", "云中书");
        waitUntil("the sections", () -> texts(guest).contains("【合集】云中书(更新至18集)"));
        assertFalse(texts(guest).contains("最近观看"));

        // An unknown id gets a refusal toast instead of a detail.
        detail("99", "无");
        waitUntil("the refusal", () -> "视频不存在".equals(lastToast()));
    }

    @Test
    public void addToAListPagesTheListsAddsWithAReasonAndCreatesANewOne() throws Exception {
        signIn("10001");
        // Creates eleven lists for user 10001. With the list the user already has, that makes 12,
        // which the popup loads as a page of 10 and then a page of 2; a further scroll only toasts
        // that there is no more.
        for (int i = 1; i <= 11; i++) api("POST", "col-videos/create", "10001", "{\"title\":\"片单" + i + "\"}");
        VideoDetailActivity a = detail("1", "长街夜行");
        waitUntil("the header", () -> texts(a).contains("长街夜行"));
        a.findViewById(R.id.linearLayout_clocted).performClick();
        RecyclerView lists = popup().findViewById(R.id.view_add_list);
        waitUntil("the first page", () -> lists.getAdapter().getItemCount() == 10);
        scrollToEnd(lists);
        waitUntil("the second page", () -> lists.getAdapter().getItemCount() == 12);
        scrollToEnd(lists);
        assertEquals("没有更多了", lastToast());

        waitUntil("the list 我的追剧单", () -> texts(lists).contains("我的追剧单 | 2条内容"));
        // Tapping the existing list opens the reason screen, where five characters of reason show
        // the 5/80 counter.
        row(withText(lists, "我的追剧单"), R.id.view_add_list).performClick();
        DramaShareResonActivity reason = follow(a, DramaShareResonActivity.class);
        ((EditText) reason.findViewById(R.id.edit_reson)).setText("越看越上头");
        assertTrue(texts(reason).contains("5/80"));
        reason.findViewById(R.id.public_header_right).performClick();
        // Saving toasts success and finishes the screen; saving the same video again is refused
        // with a toast.
        waitUntil("added", () -> "收藏成功".equals(lastToast()) && reason.isFinishing());
        reason.findViewById(R.id.public_header_right).performClick();
        waitUntil("the second add refused", () -> "该视频已在清单中".equals(lastToast()));

        settle(1000);
        // When the popup is reopened it pages again, and the list now counts 3 items instead of 2.
        a.findViewById(R.id.linearLayout_clocted).performClick();
        View again = popup();
        RecyclerView lists2 = again.findViewById(R.id.view_add_list);
        waitUntil("the first page", () -> lists2.getAdapter().getItemCount() == 10);
        scrollToEnd(lists2);
        waitUntil("the second page", () -> lists2.getAdapter().getItemCount() == 12);
        lists2.scrollToPosition(11);
        waitUntil("the list with the video", () -> texts(again).contains("我的追剧单 | 3条内容"));
        // The new-list button opens CreateNewDramaActivity, and after it saves, the popup shows
        // the new list first with 0 items.
        again.findViewById(R.id.view_add_new).performClick();
        CreateNewDramaActivity create = follow(a, CreateNewDramaActivity.class);
        ((EditText) create.findViewById(R.id.ed_title)).setText("悬疑专场");
        create.findViewById(R.id.tv_right).performClick();
        waitUntil("the new list on top of the popup", () -> texts(again).contains("收藏到清单 | 取消 | +  新建清单 | 悬疑专场 | 0条内容"));
    }

    /**
     * Reads a private field by name through reflection; getDeclaredField sees only fields declared
     * by the object's own class, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The detail's share tap, the share card, its confirm: the share sheet of the card's image. */
    private static ActivityController<ShareVideoActivity> shareCard(VideoDetailActivity a) {
        // Waits a second before the share tap, so the taps from successive calls in one test are a
        // second apart.
        settle(1000);
        a.findViewById(R.id.linearLayout_share).performClick();
        // The share tap only queues ShareVideoActivity's intent; the card is built and set up by
        // hand from that intent, and its confirm opens the share sheet popup.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShareVideoActivity> card = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup();
        assertTrue(texts(card.get()).contains("《长街夜行》 | 15200热度"));
        card.get().findViewById(R.id.share_confirm).performClick();
        return card;
    }

    @Test
    public void shareHandsTheCardToWechatQqAndWeiboAndHearsTheirAnswer() throws Exception {
        VideoDetailActivity a = detail("1", "长街夜行");
        waitUntil("the header", () -> texts(a).contains("长街夜行"));

        // WeChat (installed) is handed the card's image and answers through WXEntryActivity
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The installed package carries the signature the SDK keeps in WX_APP_SIGNATURE, read by
        // reflection, so the SDK accepts it as WeChat and starts it.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(context().getPackageManager()).installPackage(wechat);
        ShareVideoActivity card = shareCard(a).get();
        popup().findViewById(R.id.image_share_wechat).performClick();
        Intent toWechat = shadowOf(card).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // Rebuilding SendMessageToWX.Req from the started intent's extras gives the request,
        // including the image bytes taken from the card.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWechat.getExtras());
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The reply carries the request's transaction back.
        resp.transaction = req.transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp", from = "com.tencent.mm";
        // WXEntryActivity is launched with the reply bundle and the message extras; the checksum
        // extra is the byte array this reflected static method returns for the same content, 1 and
        // package.
        Method checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a").getMethod("a", String.class, int.class, String.class);
        launch(WXEntryActivity.class, new Intent(context(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 2)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", (byte[]) checksum.invoke(null, content, 1, from)));
        assertTrue(card.isFinishing());
        assertEquals("分享成功", lastToast());

        // QQ is handed the image file; its answer comes back in the result intent
        card = shareCard(a).get();
        SharePopWindow sheet = (SharePopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.imageQQ.performClick();
        // The QQ tap leaves its share parameters in the lastShareParams field of the object from
        // getmTencent, and their image path equals the sheet's own imagePath.
        Bundle toQq = (Bundle) field(sheet.getmTencent(), "lastShareParams");
        assertEquals(field(sheet, "imagePath"), toQq.getString("imageLocalUrl"));
        // A result code of -1 is Activity.RESULT_OK, sent together with "complete" for
        // REQUEST_QQ_SHARE.
        shadowOf(card).callOnActivityResult(Tencent.REQUEST_QQ_SHARE, -1, new Intent().putExtra(Tencent.EXTRA_RESULT, "complete"));
        assertTrue(card.isFinishing());
        assertEquals("分享成功", lastToast());

        // Weibo is handed the image; its answer comes back as a new intent
        ActivityController<ShareVideoActivity> weibo = shareCard(a);
        sheet = (SharePopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.imageWeibo.performClick();
        // Weibo's message is read from the message field of the sheet's flipViewUtils field and
        // must hold an image.
        WeiboMultiMessage toWeibo = (WeiboMultiMessage) field(field(sheet, "flipViewUtils"), "message");
        assertNotNull(toWeibo.imageObject.image);
        // Clearing the toasts first ensures the success toast checked next comes from the Weibo
        // answer, not the earlier QQ one.
        ShadowToast.reset();
        weibo.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_SUCCESS));
        assertTrue(weibo.get().isFinishing());
        assertEquals("分享成功", lastToast());
    }

    @Test
    public void reducedDetailShowsTheHeaderSubscribesMarksAndShares() {
        signIn("10001");
        // The reduced screen gets the same extras as the detail; the intent is kept for the
        // relaunch that checks the stored state.
        Intent intent = new Intent(context(), UnauditStateActivity.class).putExtra("VideoId", "8").putExtra("VideoName", "迷雾之城");
        UnauditStateActivity a = launch(UnauditStateActivity.class, intent);
        waitUntil("the header", () -> texts(a).contains("迷雾之城 | 订阅18801/8.9分 | 2022-10-14/电视剧/美国/悬疑 犯罪 | 更新至12集/共12集 | 已完结更新"));
        a.findViewById(R.id.btn_describe).performClick();
        waitUntil("subscribed", () -> texts(a).contains("已订阅 | 未看完"));
        settle(1000);
        a.findViewById(R.id.btn_watched).performClick();
        waitUntil("watched", () -> texts(a).contains("| 订阅 | 已看完"));
        // The right button starts ShareVideoActivity with the video name and the detail page URL
        // as extras.
        a.findViewById(R.id.btn_right).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("迷雾之城", share.getStringExtra("VideoName"));
        assertEquals("http://video.example/detail/8", share.getStringExtra("VideoUrl"));
        UnauditStateActivity again = launch(UnauditStateActivity.class, intent);
        waitUntil("the stored state", () -> texts(again).contains("| 订阅 | 已看完"));
    }

    @Test
    public void aSourceOpensItsEpisodeTabsAndAnEpisodePlays() throws Exception {
        signIn("10001");
        VideoDetailActivity a = detail("2", "云中书");
        waitUntil("the sources", () -> texts(a).contains("甲站 | 18 | 超清"));
        // Tapping the source row opens its episode tabs. The first item of the newest tab plays
        // that episode, and the backend's footprint list then holds the played path.
        row(withText(a, "甲站"), R.id.linearLayout_all_series).performClick();
        VideoAllSeriesChildActivity all = follow(a, VideoAllSeriesChildActivity.class);
        waitUntil("the tabs", () -> texts(all).contains("甲站 | 18条结果 | 最新 | 1-10 | 11-18 | 第18集"));
        ListView newest = all.findViewById(R.id.series_list);
        // Calls performItemClick on the ListView with its first child, position 0 and id 0, as a
        // tap on that item would.
        newest.performItemClick(newest.getChildAt(0), 0, 0);
        VideoPlayActivity player = follow(all, VideoPlayActivity.class);
        assertEquals("http://tv.site-a.example/play/21/18", player.getIntent().getStringExtra("URL"));
        waitUntil("the footprint", () -> footprints().contains("play/21/18"));
    }

    /**
     * Fetches user 10001's footprint log as raw text and wraps any failure in an
     * IllegalStateException.
     */
    private static String footprints() {
        try {
            return api("GET", "footprint-logs/list", "10001", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void webThemesOpenTheirSeriesWhichPlayAndLeaveFootprints() {
        signIn("10001");
        VideoDetailActivity a = detail("2", "云中书");
        waitUntil("the web results", () -> texts(a).contains("更多"));
        // 更多 opens the site's themes, where tapping an episode row plays it and leaves a
        // footprint.
        withText(a, "更多").performClick();
        WebSourceMoreActivity more = follow(a, WebSourceMoreActivity.class);
        waitUntil("the site's themes", () -> texts(more).contains("1个乙站主题 | 云中书  (更新至18集) | 第1集(更新至18集)"));
        row(withText(more, "第2集(更新至18集)"), R.id.linearLayout_content).performClick();
        assertEquals("http://tv.site-b.example/play/t503/2", follow(more, VideoPlayActivity.class).getIntent().getStringExtra("URL"));
        waitUntil("the first footprint", () -> footprints().contains("play/t503/2"));

        // The theme's full series opens in its own list of 18 items; each poll scrolls to the end
        // again until the last episode and the end footer show.
        withText(more, "查看18条数据").performClick();
        WebSourceChildActivity child = follow(more, WebSourceChildActivity.class);
        RecyclerView series = child.findViewById(R.id.web_source_list);
        waitUntil("the theme's series", () -> texts(child).contains("18条结果 | 第1集  (更新至18集)"));
        scrollToEnd(series);
        waitUntil("the end", () -> {
            series.scrollToPosition(series.getAdapter().getItemCount() - 1);
            return texts(child).contains("第18集  (更新至18集) | 对不起，没有更多了...");
        });
        // Back at the top, tapping the first episode's row plays it and leaves a second footprint.
        series.scrollToPosition(0);
        settle(100);
        row(withText(series, "第1集  (更新至18集)"), R.id.web_source_list).performClick();
        assertEquals("http://tv.site-b.example/play/t503/1", follow(child, VideoPlayActivity.class).getIntent().getStringExtra("URL"));
        waitUntil("the second footprint", () -> footprints().contains("play/t503/1"));
    }
}
