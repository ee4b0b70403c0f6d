/*
 * Drives the launcher's discovery tab and the week page of daily picks with taps and drags, and
 * checks the texts on screen and the activities started. Each test signs in as a user of the
 * backend data or stays signed out, then opens the tab with discovery(). The helpers find rows by
 * their text, scroll rows into view, and take the next started intent. In the expected texts, the
 * shown strings are joined with " | ", so a change in the order of views in a row changes them.
 */
package com.velvenia.neets.activity.Discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.detail.ProblemWebviewActivity;
import com.velvenia.neets.activity.detail.ItemDetailActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.AllSubscribeActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.NewFootPrintActivity;
import com.velvenia.neets.activity.search.SearchVideoActivity;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The discovery tab (banners, subscriptions, recommended lists) and the daily picks. */
public class DiscoveryJobsTest extends AppTest {

    /** The launcher with the discovery tab opened and its recommended lists loaded. */
    private static MainFrameActivity discovery() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        main.findViewById(R.id.activity_main_discovery).performClick();
        // More than five items means the list rows, which come after the fixed rows at the top,
        // have arrived; the null check covers the moment before the tab's page exists.
        waitUntil("the recommended lists", () -> main.findViewById(R.id.discovery_recycleView) != null
                && ((RecyclerView) main.findViewById(R.id.discovery_recycleView)).getAdapter().getItemCount() > 5);
        return main;
    }

    /** The item of the list that shows the text, scrolled into view. */
    private static View item(RecyclerView list, String text) {
        // Goes one position at a time because a RecyclerView has children only for the positions
        // on screen; the first child whose texts contain the text is returned, so a text that two
        // rows show gives the earlier row.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            settle(30);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    private static View row(Activity activity, String text) {
        return item(activity.findViewById(R.id.discovery_recycleView), text);
    }

    private static TextView collect(Activity activity, String list) {
        // The collect button is looked up inside the row that is found by the list's title, so
        // each list's own button is the one read.
        return row(activity, list).findViewById(R.id.btn_colect);
    }

    /** The view of a page of a weekday pager (tab 0 is Sunday). */
    private static View day(FragmentActivity activity, int pagerId, int tab) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; the
        // fragment's view is gone once the page is torn down, so this is used only while the tab
        // is open or near.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + tab).getView();
    }

    /** The label of Tuesday's tab, the day of 云中书 in the seed ("今" on a Tuesday). */
    private static String tuesday() {
        // Today's tab is labelled 今 instead of its weekday character, so on a Tuesday, Tuesday's
        // tab carries that label.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY ? "今" : "二";
    }

    /** A finger drawn dy pixels down (up when negative) over the view, then held still and lifted. */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 30 ms apart spread dy evenly; dy -300 gives steps of -30 pixels.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The final move 800 ms later, at the same point, makes the gesture end as a still hold
        // instead of a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 810, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** What the list shows at its end, scrolled there. */
    private static String end(RecyclerView list) {
        // Jumps to the last adapter position, where any closing note of the list is shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(30);
        return texts(list);
    }

    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // start in order; comparing the class name catches a tap that opened the wrong screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void discoveryShowsBannersSubscriptionsAndListsPageByPage() {
        signIn("10001");
        MainFrameActivity main = discovery();
        // User 10001 has two subscriptions; the strip shows the total label and both titles.
        waitUntil("the subscriptions", () -> texts(main).contains("我的订阅 | 全部(2) | 云中书 | 剑影少年"));
        ViewPager banners = main.findViewById(R.id.discovery_recycleView).findViewById(R.id.viewPager);
        assertTrue(banners.getChildCount() > 0);
        assertTrue(texts(row(main, "宅家必看")).contains("宅家必看 | 周末不出门，这几部一口气看完 | 已收藏 | 迷雾之城 | 长街夜行 | 星河远航"));
        assertTrue(texts(row(main, "高分动画")).contains("高分动画 | 大人小孩都爱看 | 收藏 | 剑影少年 | 小龙闹海"));
        assertTrue(texts(row(main, "一周追剧")).contains("一周追剧 | 6条内容 | 收藏 | 长街夜行"));

        RecyclerView list = main.findViewById(R.id.discovery_recycleView);
        // Dragging upward at the end asks for more pages, until the footer note says there are no
        // more.
        drag(list, -300);
        waitUntil("the end of the pages", () -> end(list).contains("我也是有底线的(—v—)"));

        // The total label of the subscriptions strip opens the screen with all subscriptions.
        withText(row(main, "我的订阅"), "全部(2)").performClick();
        started(main, AllSubscribeActivity.class);
    }

    @Test
    public void bannerTapsOpenWebPageVideoListAndTopic() {
        MainFrameActivity main = discovery();
        ViewPager pager = main.findViewById(R.id.discovery_recycleView).findViewById(R.id.viewPager);
        Set<String> opened = new HashSet<>();
        // Turns the pager up to 12 times to meet all four banner targets; only the page whose left
        // edge matches the pager's scroll is on screen, so only that page is clicked.
        for (int i = 0; i < 12 && opened.size() < 4; i++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            settle(30);
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) pager.getChildAt(c).performClick();
            }
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent == null) continue; // the pager was still turning a page of its own
            Map<String, Object> extras = new TreeMap<>();
            // A TreeMap sorts the extras, so the printed form does not depend on the bundle's key
            // order.
            for (String key : intent.getExtras().keySet()) extras.put(key, intent.getExtras().get(key));
            // The regular expression strips the package and leaves the simple class name.
            opened.add(intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + extras);
        }
        Set<String> expected = new HashSet<>(Arrays.asList("ProblemWebviewActivity {URL=http://app.example/events/help}",
                "VideoDetailActivity {VideoId=2, VideoName=云中书 热播中}", "DramaSheetActivity {FLG=1, ID=301}",
                "TopicDetailsActivity {TopicId=1001}"));
        // Comparing sets makes the order in which banners appear, and any repeats, not matter.
        assertEquals(expected, opened);
    }

    @Test
    public void collectButtonAddsAndRemovesTheListFromFavourites() {
        signIn("10001");
        MainFrameActivity main = discovery();
        // User 10001 starts with the first list collected and the second not; each tap toggles the
        // state, and the toast confirms it.
        assertEquals("已收藏", collect(main, "宅家必看").getText().toString());
        collect(main, "宅家必看").performClick();
        waitUntil("the removal", () -> "收藏".contentEquals(collect(main, "宅家必看").getText()));
        assertEquals("取消收藏成功", lastToast());
        collect(main, "高分动画").performClick();
        waitUntil("the addition", () -> "已收藏".contentEquals(collect(main, "高分动画").getText()));
        assertEquals("收藏成功", lastToast());

        // Opening the tab again loads everything anew, so the toggles must have been saved and not
        // only drawn.
        MainFrameActivity again = discovery();
        assertEquals("收藏", collect(again, "宅家必看").getText().toString());
        assertEquals("已收藏", collect(again, "高分动画").getText().toString());
    }

    @Test
    public void seriesCardOpensTheVideoAndMoreCardTheList() {
        MainFrameActivity main = discovery();
        // A list row's cards are in that row's own recyclerView: a series card passes the video's
        // id and title, and the card that shows the item count opens the whole list with FLG 1.
        item(row(main, "宅家必看").findViewById(R.id.recyclerView), "迷雾之城").performClick();
        Intent video = started(main, VideoDetailActivity.class);
        assertEquals("8", video.getStringExtra("VideoId"));
        assertEquals("迷雾之城", video.getStringExtra("VideoName"));
        item(row(main, "一周追剧").findViewById(R.id.recyclerView), "6条内容").performClick();
        Intent list = started(main, DramaSheetActivity.class);
        assertEquals("305", list.getStringExtra("ID"));
        assertEquals("1", list.getStringExtra("FLG"));
    }

    @Test
    public void searchBoxAndFootprints() {
        signIn("10001");
        MainFrameActivity main = discovery();
        View page = (View) main.findViewById(R.id.discovery_recycleView).getParent();
        page.findViewById(R.id.edit_search).performClick();
        started(main, SearchVideoActivity.class);
        // The search box records the page it was opened from under FromPage before it opens
        // search.
        assertEquals("首页", SPUtils.readString(main, "FromPage"));
        page.findViewById(R.id.image_foot).performClick();
        started(main, NewFootPrintActivity.class);
    }

    @Test
    public void dailyPicksGridOnTheDiscoveryPage() {
        signIn("10002");
        MainFrameActivity main = discovery();
        // User 10002 starts with one subscription.
        waitUntil("the subscriptions", () -> texts(row(main, "我的订阅")).contains("全部(1)"));
        withText(row(main, "每日推荐"), tuesday()).performClick();
        // Index 2 is Tuesday's page, since tab 0 is Sunday.
        waitUntil("Tuesday's picks", () -> texts(day(main, R.id.daily_viewPager, 2)).equals("云中书 | 更新至第18集"));
        day(main, R.id.daily_viewPager, 2).findViewById(R.id.video_image).performClick();
        assertEquals("2", started(main, VideoDetailActivity.class).getStringExtra("VideoId"));

        // Subscribing to the pick raises the strip to two; the progress dialog shown meanwhile
        // must be closed afterwards.
        day(main, R.id.daily_viewPager, 2).findViewById(R.id.subscribe_layout).performClick();
        waitUntil("the new subscription", () -> texts(row(main, "我的订阅")).contains("全部(2) | 云中书"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dailyPicksWeekPage() {
        signIn("10002");
        MainFrameActivity main = discovery();
        withText(row(main, "每日推荐"), "更多").performClick();
        MoreDayVideoActivity week = follow(main, MoreDayVideoActivity.class);
        String[] labels = {"日", "一", "二", "三", "四", "五", "六"};
        // DAY_OF_WEEK runs from 1, Sunday, to 7, so subtracting one gives the tab index 0 to 6,
        // and that tab's label becomes 今.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        labels[today] = "今";
        assertTrue(texts(week).startsWith("每日推荐 | " + String.join(" | ", labels)));
        // The week page opens on today's tab.
        assertEquals(today, ((ViewPager) week.findViewById(R.id.more_daily_viewPager)).getCurrentItem());

        withText(week, tuesday()).performClick();
        waitUntil("Tuesday's list", () -> texts(day(week, R.id.more_daily_viewPager, 2))
                .equals("云中书 | 8.1 | 9801 | 内地/2024-04-02 | 更新至18集/共40集 | 每周二、三更新 | 订阅"));
        RecyclerView list = day(week, R.id.more_daily_viewPager, 2).findViewById(R.id.more_day_video);
        int rows = list.getAdapter().getItemCount();
        for (int tab : new int[]{3, 4}) withText(week, labels[tab]).performClick(); // two tabs away: Tuesday's page loses its view
        withText(week, tuesday()).performClick();
        settle(1000);
        // Showing Tuesday again must not add a second copy of its rows to the adapter.
        assertEquals("rows after coming back to Tuesday", rows, list.getAdapter().getItemCount());
        item(list, "云中书").performClick();
        Intent video = started(week, ItemDetailActivity.class);
        assertEquals("2", video.getStringExtra("VideoId"));
        // Position carries the tapped row's index as a string; the first row gives "0".
        assertEquals("0", video.getStringExtra("Position"));

        item(list, "云中书").findViewById(R.id.linearLayout_right).performClick();
        // The row's right-hand button turns 订阅 into 已订阅 once the subscription goes through.
        waitUntil("the subscription", () -> texts(item(list, "云中书")).endsWith("9801 | 内地/2024-04-02 | 更新至18集/共40集 | 每周二、三更新 | 已订阅"));
        // Before any further paging, the end note is absent; the upward drag then loads pages
        // until it shows.
        assertFalse(end(list).contains("对不起，没有更多了..."));
        drag(list, -300);
        waitUntil("the end of the pages", () -> end(list).contains("对不起，没有更多了..."));
        // Dragging down reloads the list: right after the pull the adapter holds 2 items, and
        // after the reload it holds 3, with the row now showing 9802 where it showed 9801.
        drag(list, 400);
        assertEquals(2, list.getAdapter().getItemCount());
        waitUntil("the list again, as the stand-in keeps it", () -> texts(item(list, "云中书")).contains("9802 | 内地/2024-04-02"));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void loginGatesSendASignedOutUserToLogin() {
        MainFrameActivity main = discovery();
        // Signed out, the subscriptions row shows the login prompt; row() fails the test if that
        // prompt is missing.
        row(main, "登录后查看我的订阅，点击登录");
        // The login view, the collect button and the footprints icon each start LoginActivity when
        // no one is signed in.
        main.findViewById(R.id.custom_loginView).performClick();
        started(main, LoginActivity.class);
        collect(main, "高分动画").performClick();
        started(main, LoginActivity.class);
        ((View) main.findViewById(R.id.discovery_recycleView).getParent()).findViewById(R.id.image_foot).performClick();
        started(main, LoginActivity.class);

        withText(row(main, "每日推荐"), tuesday()).performClick();
        waitUntil("Tuesday's picks", () -> texts(day(main, R.id.daily_viewPager, 2)).contains("云中书"));
        // Signed out, the subscribe button of the pick on the discovery page starts nothing and
        // opens no progress dialog, unlike the week page's button below, which leads to login.
        day(main, R.id.daily_viewPager, 2).findViewById(R.id.subscribe_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);

        withText(row(main, "每日推荐"), "更多").performClick();
        MoreDayVideoActivity week = follow(main, MoreDayVideoActivity.class);
        withText(week, tuesday()).performClick();
        waitUntil("Tuesday's list", () -> texts(day(week, R.id.more_daily_viewPager, 2)).contains("云中书"));
        day(week, R.id.more_daily_viewPager, 2).findViewById(R.id.linearLayout_right).performClick();
        started(week, LoginActivity.class);
    }

    @Test
    public void signedInWithoutSubscriptionsTheLoginViewLeadsToCategoriesAndOwnListsAreRefused() {
        signIn("10003");
        MainFrameActivity main = discovery();
        // User 10003 created this list, so collecting it is refused with a toast.
        collect(main, "高分动画").performClick();
        waitUntil("the refusal", () -> "不能收藏自己创建的清单".equals(lastToast()));
        // a pick subscribed to and unsubscribed again leaves no subscription either
        RecyclerView list = main.findViewById(R.id.discovery_recycleView);
        withText(row(main, "每日推荐"), tuesday()).performClick();
        waitUntil("Tuesday's picks", () -> texts(day(main, R.id.daily_viewPager, 2)).contains("云中书"));
        day(main, R.id.daily_viewPager, 2).findViewById(R.id.subscribe_layout).performClick();
        // Scrolls back to the top on each check, since the subscriptions strip is among the first
        // rows and may be off screen.
        waitUntil("the subscription", () -> { list.scrollToPosition(0); settle(30); return texts(list).contains("全部(1)"); });
        // row() scrolls the daily picks back into view before the second tap, which removes the
        // subscription again.
        row(main, "每日推荐");
        day(main, R.id.daily_viewPager, 2).findViewById(R.id.subscribe_layout).performClick();
        waitUntil("no subscription", () -> { list.scrollToPosition(0); settle(30); return list.findViewById(R.id.custom_loginView).isShown(); });
        list.scrollToPosition(0);
        settle(30);
        View login = list.findViewById(R.id.custom_loginView);
        assertTrue(login.isShown());
        // The login view shows a picture and no text here, since setImage hides the prompt.
        assertEquals("", texts(login));
        // For a signed-in user without subscriptions, the tap switches to the category tab: that
        // tab becomes selected and the discovery list is hidden.
        login.performClick();
        settle(100);
        assertTrue(main.findViewById(R.id.activity_main_category).isSelected());
        assertFalse(main.findViewById(R.id.discovery_recycleView).isShown());
    }
}
