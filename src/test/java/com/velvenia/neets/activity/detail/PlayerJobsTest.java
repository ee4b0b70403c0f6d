/*
 * Drives the player and the screens around it: the episode links page reached from a video detail,
 * the playing screen with its likes, dislike dialog, menu and network prompt, the item detail, and
 * the FAQ with its web page. links opens a detail through VideoDetailJobsTest.detail, taps an
 * episode and waits for its link rows. play then taps one of those rows and follows the started
 * VideoPlayActivity, so most tests begin with play(links(...), n). Likes and the watched mark are
 * checked twice: once on screen, then again in a freshly opened screen to see that the backend
 * kept them.
 */
package com.velvenia.neets.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.SPUtils;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The player, an episode's links, the item detail, the FAQ and its web pages. */
public class PlayerJobsTest extends AppTest {

    /** The detail of the video, its episode tapped in the "最新" tab: the episode's links. */
    private static NewVideoSeriesChildActivity links(String videoId, String name, String episode) {
        return links(VideoDetailJobsTest.detail(videoId, name), episode);
    }

    private static NewVideoSeriesChildActivity links(VideoDetailActivity a, String episode) {
        // Once the episode row exists, the tap goes to its parent at the row's own vertical
        // middle, so the list's touch handling turns it into an item click; x = 30 is 30 px in
        // from the left.
        waitUntil("the episodes", () -> episode(a, episode) != null);
        View row = episode(a, episode);
        tap((View) row.getParent(), 30, row.getTop() + row.getHeight() / 2f);
        NewVideoSeriesChildActivity links = follow(a, NewVideoSeriesChildActivity.class);
        // The links page counts as loaded when its list holds three rows.
        waitUntil("the links", () -> ((RecyclerView) links.findViewById(R.id.recyclerview)).getChildCount() == 3);
        return links;
    }

    /** A finger put down on the view at (x, y) and lifted. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A lift 50 ms after the touch, at the same point, makes a tap; the half second of idling
        // that follows lets the posted click and whatever it starts run.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The row of the episode in the detail's episode tabs. */
    private static View episode(VideoDetailActivity a, String episode) {
        ViewGroup pager = a.findViewById(R.id.video_detail_viewpage);
        // Searches every page of the view pager, each with its own series list, and returns the
        // first row whose joined texts begin with the episode and " |".
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup list = pager.getChildAt(i).findViewById(R.id.series_list);
            for (int j = 0; j < list.getChildCount(); j++) {
                if (texts(list.getChildAt(j)).startsWith(episode + " |")) return list.getChildAt(j);
            }
        }
        return null;
    }

    private static VideoPlayActivity play(NewVideoSeriesChildActivity links, int link) {
        ((RecyclerView) links.findViewById(R.id.recyclerview)).getChildAt(link).performClick();
        return follow(links, VideoPlayActivity.class);
    }

    private static String loaded(VideoPlayActivity player) {
        // The player holds an SDK WebView; its getView() gives the platform WebView that
        // Robolectric shadows, and that shadow's last loaded URL is returned.
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) player.findViewById(R.id.video_webView)).getView()).getLastLoadedUrl();
    }

    @Test
    public void playerLoadsTheLinkCountsLikesTakesADislikeAndHasAMenu() {
        signIn("10001");
        VideoPlayActivity player = play(links("8", "迷雾之城", "第12集"), 0);
        // Waits until link 0's page has loaded and the like count of 3 shows next to the link's
        // title.
        waitUntil("the page and its likes", () -> "http://tv.site-b.example/play/81/12".equals(loaded(player)) && texts(player).contains("乙站第12集 | 刷新 | (3)"));
        // the ad rule of the page's domain runs when the page has loaded; a page of another domain runs none
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) player.findViewById(R.id.video_webView)).getView();
        // onPageFinished is only called once SPUtils holds a non-empty ad list, so the rules are
        // in place before the check.
        waitUntil("the ad rules", () -> !SPUtils.getAdList(context(), "0").isEmpty());
        // Calls the page client's onPageFinished directly; the checks read the last evaluated
        // JavaScript, so the second call leaving it unchanged means nothing newer was evaluated.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://tv.site-b.example/play/81/12");
        String script = "var b=document.getElementById('banner-ad');if(b){b.remove();}";
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://tv.site-c.example/play/82/12");
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());
        // a link never liked shows as not liked, and the first tap likes it
        assertEquals(R.mipmap.ic_great, shadowOf(player.findViewById(R.id.image_great).getBackground()).getCreatedFromResId());
        // The first tap likes the link: the count goes from 3 to 4 and the result code becomes 20.
        player.findViewById(R.id.linearLayout_like_link).performClick();
        waitUntil("liked", () -> texts(player).contains("(4)") && shadowOf(player).getResultCode() == 20);
        // A new player for the same link shows 4 and the pressed icon, so the like was kept;
        // tapping there takes the count back to 3 with result code 30.
        VideoPlayActivity again = play(links("8", "迷雾之城", "第12集"), 0);
        waitUntil("the count kept by the stand-in", () -> texts(again).contains("(4)"));
        assertEquals(R.mipmap.ic_great_press, shadowOf(again.findViewById(R.id.image_great).getBackground()).getCreatedFromResId());
        again.findViewById(R.id.linearLayout_like_link).performClick();
        waitUntil("unliked", () -> texts(again).contains("(3)") && shadowOf(again).getResultCode() == 30);

        // The dislike opens a reasons dialog. Picking one stores "true" in SPUtils under a key
        // that starts with the page URL, and a second dislike only shows a toast.
        again.findViewById(R.id.image_bad).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        withText(reasons.getWindow().getDecorView(), "广告太多").performClick();
        waitUntil("the dislike", () -> "true".equals(SPUtils.readString(context(), "http://tv.site-b.example/play/81/122unlike")));
        again.findViewById(R.id.image_bad).performClick();
        assertEquals("你已经踩过了", ShadowToast.getTextOfLatestToast());

        // The right header button opens a popup menu with three entries, and copying puts the page
        // URL on the clipboard.
        again.findViewById(R.id.button_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("复制链接 | 浏览器打开 | 常见问题", texts(menu));
        withText(menu, "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://tv.site-b.example/play/81/12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playerRules() {
        VideoPlayActivity player = play(links("8", "迷雾之城", "第12集"), 0);
        waitUntil("the likes", () -> texts(player).contains("(3)"));
        // Two taps in a row on the like: the second only shows the too-frequent toast.
        player.findViewById(R.id.linearLayout_like_link).performClick();
        player.findViewById(R.id.linearLayout_like_link).performClick();
        assertEquals("点击不能太频繁哦", ShadowToast.getTextOfLatestToast());

        // a switch to a mobile network asks before playing; cancel closes the player
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected mobile NetworkInfo; setting mTypeName by reflection makes
        // getTypeName() report MOBILE as well as the type.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // The connectivity broadcast makes the player ask before playing on mobile data, and the
        // dialog's no button finishes the player.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("当前为非WIFI环境,是否使用流量观看！"));
        ask.findViewById(R.id.view_dialog_no).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void episodeLinksMarkTheEpisodeLikeALinkAndPlayIt() {
        // With user 10001 signed in, tapping the state icon marks the episode watched instead of
        // opening the login screen.
        signIn("10001");
        VideoDetailActivity detail = VideoDetailJobsTest.detail("8", "迷雾之城");
        NewVideoSeriesChildActivity links = links(detail, "第12集");
        assertTrue(texts(links).startsWith("迷雾之城 | 未看 | 第12集  蓝光 会员 | 来自合集:tv.site-b.example | 蓝光 | 3 | 第12集  流畅 | 来自合集:tv.site-c.example"));
        links.findViewById(R.id.image_state).performClick();
        waitUntil("watched", () -> texts(links).startsWith("迷雾之城 | 已看") && "已标记为已看".equals(lastToast()));
        // Marking the episode watched sets result code 2 with State "0" in the result intent,
        // which is handed to the detail further down.
        assertEquals(2, shadowOf(links).getResultCode());
        assertEquals("0", shadowOf(links).getResultIntent().getStringExtra("State"));

        RecyclerView rows = links.findViewById(R.id.recyclerview);
        // Each link row has its own like count: 3 goes to 4, and a second tap brings it back to 3.
        rows.getChildAt(0).findViewById(R.id.image_like).performClick();
        waitUntil("liked", () -> texts(rows.getChildAt(0)).endsWith("| 4"));
        rows.getChildAt(0).findViewById(R.id.image_like).performClick();
        waitUntil("the like taken back", () -> texts(rows.getChildAt(0)).endsWith("| 3"));
        // Link 1 is the second site's page, passed to the player in the URL extra.
        VideoPlayActivity player = play(links, 1);
        assertEquals("http://tv.site-c.example/play/82/12", player.getIntent().getStringExtra("URL"));

        // Delivers the links page's result to the detail as its activity result; the detail then
        // marks 第12集 as watched, and a newly opened detail shows the mark too.
        shadowOf(detail).receiveResult(links.getIntent(), 2, shadowOf(links).getResultIntent());
        waitUntil("the episode marked in the detail", () -> texts(episode(detail, "第12集")).endsWith("已看"));
        VideoDetailActivity again = VideoDetailJobsTest.detail("8", "迷雾之城");
        waitUntil("the mark kept by the stand-in", () -> episode(again, "第12集") != null && texts(episode(again, "第12集")).endsWith("已看"));
    }

    @Test
    public void episodeLinksLoginGate() {
        NewVideoSeriesChildActivity links = links("8", "迷雾之城", "第12集");
        // With nobody signed in, the state icon opens LoginActivity.
        links.findViewById(R.id.image_state).performClick();
        follow(links, LoginActivity.class);
    }

    @Test
    public void itemDetailFaqAndWebPage() {
        Intent intent = new Intent(context(), ItemDetailActivity.class);
        intent.putExtra("VideoId", "2");
        intent.putExtra("VideoName", "云中书");
        intent.putExtra("Position", "0");
        ItemDetailActivity a = launch(ItemDetailActivity.class, intent);
        RecyclerView sections = a.findViewById(R.id.item_deiail_recycler);
        waitUntil("the header and the episodes", () -> texts(a).contains("云中书 | 订阅9801/8.1分 | 2024-04-02/电视剧/内地/爱情 古装 | 更新至18集/共40集")
                && texts(a).contains("最新 | 1-10 | 11-18 | 第18集 | 未看"));
        waitUntil("the sources and the web results", () -> {
            // Each poll scrolls to the last adapter item, so the lower sections are laid out and
            // bound before their texts are checked.
            sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
            return texts(a).contains("全部来源 | 甲站 | 18 | 超清 | 丙站 | 18 | 流畅 | 全网搜索 | 乙站 | 蓝光 | 会员 | 更多 | 【合集】云中书(更新至18集)");
        });

        // The FAQ is reached from a player's menu and lists three questions.
        VideoPlayActivity player = play(links("8", "迷雾之城", "第12集"), 0);
        player.findViewById(R.id.button_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(menu, "常见问题").performClick();
        ProblemActivity faq = follow(player, ProblemActivity.class);
        assertEquals("常见问题 | 浏览器横屏不了 | 播放没有声音 | 打开APP后白屏", texts(faq));
        // line_two opens the second question in a web page that shows its title and loads a guide
        // page in its WebView.
        faq.findViewById(R.id.line_two).performClick();
        ProblemWebviewActivity page = follow(faq, ProblemWebviewActivity.class);
        assertTrue(texts(page).contains("播放没有声音"));
        assertEquals("http://guide.video.example/questionGuide?question=0", shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView()).getLastLoadedUrl());
    }
}
