/*
 * Exercises the inventory tab of the main frame and the pages its "全部" links open: all
 * subscriptions, the watched and recently watched pages, and all created or collected lists. It
 * also provides the helpers the list-page tests import. These helpers open the tab for a user,
 * scroll to a tab row, find a list row by its text, wait until texts appear and pick an option in
 * the latest popup. Each helper that fails reports what the screen showed. The last test checks
 * the tab against sign-in and sign-out, with LoginSuccessEvent posted after each sign-in.
 */
package com.velvenia.neets.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.SettingActivity;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.Supplier;

/** The inventory tab and its "全部" pages (subscriptions, watched, all lists). */
@Config(qualifiers = "w360dp-h1600dp")
public class InventoryJobsTest extends AppTest {

    /** The signed-in user's inventory tab, its subscriptions loaded. */
    static MainFrameActivity inventoryTab(String user) {
        signIn(user);
        MainFrameActivity main = launch(MainFrameActivity.class);
        main.findViewById(R.id.activity_main_inventory).performClick();
        // Waiting for the subscriptions header with an opening "全部(" means callers start only
        // after the first load has arrived.
        shows("the subscriptions", () -> texts(rows(main)), "我的订阅 | 全部(");
        return main;
    }

    static RecyclerView rows(Activity main) {
        return main.findViewById(R.id.my_inventory_recycler);
    }

    /** Row n of the inventory tab (0 subscriptions, 1 created, 2 collected, 3 watched), scrolled to. */
    static View row(Activity main, int n) {
        // The RecyclerView binds only rows near the viewport. The row is scrolled to and the main
        // looper idled for layout before its holder is asked for, and a null holder fails naming
        // the row.
        rows(main).scrollToPosition(n);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rows(main).findViewHolderForAdapterPosition(n);
        assertNotNull("no row " + n, holder);
        return holder.itemView;
    }

    /** The row of a list (a direct child of the RecyclerView) that shows the text. */
    static View item(RecyclerView list, String text) {
        // Only direct children, the rows bound on screen, are searched. withText on a child
        // matches the text anywhere inside that row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        // fail throws, so the return is never reached.
        fail("no row shows \"" + text + "\" in " + texts(list));
        return null;
    }

    /** Waits until the shown texts contain every part; a failure names what was shown. */
    static void shows(String what, Supplier<String> shown, String... parts) {
        try {
            // Each poll reads the texts again. String.valueOf turns a null into "null", so
            // contains never throws. For example, parts "全部(1)" and "云中书" pass once both appear
            // anywhere in the shown text.
            waitUntil(what, () -> Arrays.stream(parts).allMatch(String.valueOf(shown.get())::contains));
        } catch (AssertionError e) {
            // The texts are read once more after the wait fails, so the message reports the last
            // state rather than the first.
            throw new AssertionError(e.getMessage() + ", shown: " + shown.get());
        }
    }

    static PopupWindow popup() {
        // Robolectric keeps the most recently shown popup window, so this must run after the click
        // that opens the popup it means to check.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    static void choose(String option) {
        View view = withText(popup().getContentView(), option);
        assertNotNull("the popup offers no \"" + option + "\": " + texts(popup().getContentView()), view);
        view.performClick();
    }

    @Test
    public void inventoryTabShowsTheUsersThingsAndTheRecommendedListsAndFollowsACollect() {
        MainFrameActivity main = inventoryTab("10001");
        // Rows 0 to 3 are scrolled to one at a time, since the tall screen qualifier alone does
        // not put all four in view.
        shows("the subscriptions", () -> texts(row(main, 0)), "我的订阅 | 全部(2) | 云中书 | 剑影少年");
        shows("the created lists", () -> texts(row(main, 1)), "我的清单 | 全部(1) | 我的追剧单");
        shows("the collected lists", () -> texts(row(main, 2)), "我收藏的清单 | 全部(1) | 宅家必看");
        shows("the watched", () -> texts(row(main, 3)), "已看完 | 全部(1) | 长街夜行");

        // The recommended link switches the tab's lower part to the recommended lists.
        main.findViewById(R.id.linear_rec).performClick();
        RecyclerView recommended = main.findViewById(R.id.recommend_recycler);
        shows("the recommended lists", () -> texts(recommended), "宅家必看 | 高分动画 | 下饭综艺");
        item(recommended, "高分动画").findViewById(R.id.video_list_roundedimageview).performClick();
        DramaSheetActivity sheet = follow(main, DramaSheetActivity.class);
        shows("the list", () -> texts(sheet), "高分动画", "@周末看片", "剑影少年");
        sheet.findViewById(R.id.linear_collect).performClick();
        shows("the collect", () -> lastToast() + " / " + texts(sheet), "收藏成功", "已收藏");
        // Collecting on the list page must reload the tab's collected row: the count goes from 1
        // to 2 and the new list is shown first.
        shows("the collected row reloaded", () -> texts(row(main, 2)), "全部(2) | 高分动画 | 宅家必看");
    }

    @Test
    public void allSubscriptionsShowsTheWatchedStripAndTheSubscriptionsAndActsOnARow() {
        MainFrameActivity main = inventoryTab("10001");
        withText(row(main, 0), "全部(2)").performClick();
        AllSubscribeActivity all = follow(main, AllSubscribeActivity.class);
        RecyclerView list = all.findViewById(R.id.all_subscribe_recycler);
        shows("the strip and the list", () -> texts(list), "最近观看 | 全部(1) | 云中书", "剑影少年");

        item(list, "剑影少年").performClick();
        // getNextStartedActivity takes the detail intent off the queue, so the page is only
        // checked, not opened.
        assertEquals("5", shadowOf(all).getNextStartedActivity().getStringExtra("VideoId"));

        item(list, "剑影少年").findViewById(R.id.drama_sheet_detail_more).performClick();
        choose("取消订阅");
        shows("the row removed", () -> lastToast() + " / " + texts(list), "取消订阅成功");
        assertFalse(texts(list).contains("剑影少年"));
        shows("the tab reloaded", () -> texts(row(main, 0)), "全部(1) | 云中书");

        // This row is found by its update text, not its title, because 云中书 also appears in the
        // recently watched strip.
        item(list, "更新至第18集").findViewById(R.id.drama_sheet_detail_more).performClick();
        choose("已看完");
        shows("marked watched", () -> lastToast(), "已标记为看完");
        assertFalse(texts(list).contains("更新至第18集"));
        // Marking a video watched removes it here and raises the tab's watched count from 1 to 2.
        shows("the tab's watched row", () -> texts(row(main, 3)), "全部(2) | 云中书 | 长街夜行");
    }

    @Test
    public void allWatchedShowsTheListAskedForAndFollowsTheDetailPagesResult() {
        MainFrameActivity main = inventoryTab("10001");
        shows("the watched", () -> texts(row(main, 3)), "全部(1)");
        withText(row(main, 3), "全部(1)").performClick();
        AllWatchedActivity watched = follow(main, AllWatchedActivity.class);
        RecyclerView list = watched.findViewById(R.id.all_watched_recycler);
        shows("the watched videos", () -> texts(watched), "已看完 | 长街夜行");
        // On the watched page a row has no more menu.
        assertEquals(View.GONE, item(list, "长街夜行").findViewById(R.id.drama_sheet_detail_more).getVisibility());

        SPUtils.saveBoolean(watched, "AuditState", true);
        item(list, "长街夜行").performClick();
        Intent opened = shadowOf(watched).peekNextStartedActivity();
        VideoDetailActivity detail = follow(watched, VideoDetailActivity.class);
        shows("the detail", () -> texts(detail), "已看完");
        detail.findViewById(R.id.linearLayout_watched).performClick();
        shows("the watched mark cancelled", () -> lastToast() + " / " + texts(detail), "已取消看完");
        detail.finish();
        // The detail page's result is fed back by hand. The watched page must reload, drop the
        // video and pass CANCLE_WATCHED on as its own result code.
        shadowOf(watched).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        waitUntil("the list reloaded", () -> !texts(list).contains("长街夜行"));
        assertEquals(AllWatchedActivity.CANCLE_WATCHED, shadowOf(watched).getResultCode());
        shows("the tab's watched row", () -> texts(row(main, 3)), "暂无内容");
    }

    @Test
    public void recentlyWatchedActsOnARowAndTheSubscriptionsFollow() {
        signIn("10001");
        AllSubscribeActivity all = launch(AllSubscribeActivity.class);
        RecyclerView list = all.findViewById(R.id.all_subscribe_recycler);
        // The strip's pinned entry shows the 置顶 tag before its title.
        shows("the strip", () -> texts(list), "最近观看 | 全部(1)", "置顶 | 云中书", "剑影少年");
        withText(list, "全部(1)").performClick();
        Intent opened = shadowOf(all).peekNextStartedActivity();
        AllWatchedActivity recent = follow(all, AllWatchedActivity.class);
        shows("the recently watched", () -> texts(recent), "最近观看 | 置顶 | 云中书 | 每周二、三更新 | 更新至第18集 | 看到第3集");
        item(recent.findViewById(R.id.all_watched_recycler), "云中书").findViewById(R.id.drama_sheet_detail_more).performClick();
        choose("取消置顶");
        shows("unpinned", () -> lastToast(), "取消置顶成功");
        // After unpinning, the reloaded row shows the title without the tag.
        waitUntil("the row reloaded", () -> texts(recent).contains("最近观看 | 云中书"));

        recent.finish();
        // Even a RESULT_CANCELED result makes the subscriptions page reload, which drops the pin
        // tag.
        shadowOf(all).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitUntil("the subscriptions reloaded", () -> !texts(list).contains("置顶") && texts(list).contains("剑影少年"));
        item(list, "剑影少年").findViewById(R.id.drama_sheet_detail_more).performClick();
        choose("取消订阅");
        waitUntil("the row removed", () -> !texts(list).contains("剑影少年"));
    }

    @Test
    public void allListsShowsTheCreatedOrCollectedListsAndOpensOne() {
        MainFrameActivity main = inventoryTab("10001");
        shows("the created lists", () -> texts(row(main, 1)), "全部(1)");
        withText(row(main, 1), "全部(1)").performClick();
        // The intent is peeked so the tab can later receive the all-lists page's result through
        // it.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        AllDramaSheetActivity created = follow(main, AllDramaSheetActivity.class);
        shows("the created lists", () -> texts(created), "我创建的清单 | 新建", "我的追剧单 | 2条内容");
        item(created.findViewById(R.id.all_drama_recycler), "我的追剧单").findViewById(R.id.item_content).performClick();
        DramaSheetActivity own = follow(created, DramaSheetActivity.class);
        shows("the own list", () -> texts(own), "我的追剧单", "田园小院");
        // The owner's list page shows the more button.
        assertEquals(View.VISIBLE, own.findViewById(R.id.image_right_more).getVisibility());
        // 去添加视频 ends the all-lists page with a result that the frame turns into a switch to the
        // category tab.
        withText(created, "去添加视频").performClick();
        shadowOf(main).receiveResult(opened, shadowOf(created).getResultCode(), null);
        assertTrue(main.findViewById(R.id.activity_main_category).isSelected());

        shows("the collected lists", () -> texts(row(main, 2)), "全部(1)");
        withText(row(main, 2), "全部(1)").performClick();
        AllDramaSheetActivity collected = follow(main, AllDramaSheetActivity.class);
        shows("the collected lists", () -> texts(collected), "我收藏的清单", "宅家必看 | 3条内容");
        item(collected.findViewById(R.id.all_drama_recycler), "宅家必看").findViewById(R.id.item_content).performClick();
        DramaSheetActivity other = follow(collected, DramaSheetActivity.class);
        shows("someone else's list", () -> texts(other), "已收藏", "迷雾之城");
    }

    @Test
    public void theTabAsksASignedOutUserToSignInAndFollowsSignInAndSignOut() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        main.findViewById(R.id.activity_main_inventory).performClick();
        // The looper is idled so the signed-out tab is fully laid out before asserting that the
        // subscriptions are absent.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(main).contains("我的订阅"));
        withText(main, "立即登录").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("10002");
        // The tab is expected to fill once the LoginSuccessEvent is posted after signing in.
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        shows("the tab filled", () -> texts(main), "我的订阅 | 全部(1) | 迷雾之城");

        // Logging out from the settings page must bring the sign-in prompt back to the tab that is
        // already open.
        launch(SettingActivity.class).findViewById(R.id.logoutBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(main).contains("我的订阅"));
        assertNotNull(withText(main, "立即登录"));

        signIn("10001");
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        shows("the next user's tab", () -> texts(main), "我的订阅 | 全部(2) | 云中书");
        // After the user changes, the pager still has two pages, so reloading must not stack up
        // pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.inventory_viewpager)).getAdapter().getCount());
    }
}
