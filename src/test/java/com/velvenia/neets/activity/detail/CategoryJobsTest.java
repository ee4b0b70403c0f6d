/*
 * Drives the category tab of the main screen under Robolectric. It opens the tab, pages and
 * refreshes the list with simulated drags, taps filter choices and row buttons, and checks the
 * rows, the filter summary and the activities that get started. Every test starts with
 * categoryTab. The helpers drag, row, clickable and choice find views and feed them touches, while
 * texts, withText, waitUntil and settle come from AppTest. The subscription test checks each count
 * after a pull-to-refresh, so the change is read from the reloaded list and not only from the
 * tapped row.
 */
package com.velvenia.neets.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The category tab: browsing its pages, filtering and subscribing from a row. A tall screen shows
 * the filters and the first rows together.
 */
@Config(qualifiers = "h1600dp")
public class CategoryJobsTest extends AppTest {

    private static MainFrameActivity categoryTab() {
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        main.findViewById(R.id.activity_main_category).performClick();
        waitUntil("the filters and the first rows", () -> texts(main).contains("不限 | 电视剧 | 电影") && texts(main).contains("长街夜行"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** A finger moving dy pixels over the list (down to pull, up to scroll on), slowly enough not to fling. */
    public static void drag(RecyclerView list, float dy) {
        long t = SystemClock.uptimeMillis();
        // For a downward pull the finger starts a quarter of the way down the list, and for an
        // upward scroll three quarters down, which leaves room for the move inside the list.
        float x = list.getWidth() / 2f, y = dy > 0 ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each add a tenth of dy; for dy = -3000 the finger passes y -
            // 300, y - 600 and so on, reaching y - 3000 at t + 100 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The lift comes at t + 2000 ms at the last position, long after the final move, so the
        // velocity at release is near zero and the list does not fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idles the main looper for a second so the scroll, refresh or page load set off by the
        // gesture can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown row of the list whose texts hold the title, or null. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Requiring the title followed by " |" at the start of the joined texts matches only a
            // row whose first text is exactly the title, not one whose title merely begins with
            // it.
            if (texts(list.getChildAt(i)).startsWith(title + " |")) return list.getChildAt(i);
        }
        return null;
    }

    /** The view that takes a tap on the given one: itself or its nearest ancestor with a click listener. */
    public static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    @Test
    public void browsesPagesAndNarrowsTheListByTheChosenFilters() {
        MainFrameActivity main = categoryTab();
        RecyclerView list = main.findViewById(R.id.category_lrecycle);
        // Each poll of the condition drags up by another 3000 px, so the list keeps loading its
        // next pages until the last title and the end-of-list footer both show.
        waitUntil("the end of the list after the next pages", () -> {
            drag(list, -3000);
            return texts(list).contains("极地四季") && texts(list).contains("对不起，没有更多了...");
        });

        // Jumping to the top and settling first makes the next downward drag a pull-to-refresh
        // instead of a scroll.
        list.scrollToPosition(0);
        settle(100);
        drag(list, 600);
        // The refresh counts as done once the first child has zero height and the first page's row
        // is shown.
        waitUntil("the first page again", () -> list.getChildAt(0).getHeight() == 0 && row(list, "长街夜行") != null);
        assertFalse(texts(list).contains("对不起，没有更多了..."));

        TextView summary = main.findViewById(R.id.category_text);
        withText(main, "电影").performClick();
        waitUntil("the films", () -> row(list, "星河远航") != null && row(list, "小龙闹海") != null);
        assertEquals(null, row(list, "长街夜行"));
        assertEquals("电影", summary.getText().toString());
        // The same choices appear in two filter groups, one in the list header and one in a bar;
        // in both, the chosen item has a background and the cleared 不限 has none.
        ViewGroup header = main.findViewById(R.id.list_categoryView), bar = main.findViewById(R.id.navigation_categor_father_yview);
        for (ViewGroup filters : new ViewGroup[]{header, bar}) {
            assertNotNull(choice(filters, 0, "电影").getBackground());
            assertNull(choice(filters, 0, "不限").getBackground());
        }

        withText(main, "美国").performClick();
        waitUntil("no American film", () -> texts(list).contains("没有找到相关内容"));
        assertEquals("电影.美国", summary.getText().toString());

        // withText finds the first 不限 on screen, which is in the first filter row, so clearing it
        // leaves only 美国 in the summary and brings back the American titles.
        withText(main, "不限").performClick();
        waitUntil("the American titles", () -> row(list, "迷雾之城") != null);
        assertFalse(texts(list).contains("没有找到相关内容"));
        assertEquals("美国", summary.getText().toString());
        // Once the second row is cleared too, no choice is left and the summary falls back to
        // 全部分类.
        choice(header, 1, "不限").performClick();
        assertEquals("全部分类", summary.getText().toString());
    }

    /** The choice with this name in the filter group at this row. */
    private static TextView choice(ViewGroup filters, int row, String name) {
        ViewGroup items = (ViewGroup) ((ViewGroup) filters.getChildAt(row)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (name.contentEquals(item.getText())) return item;
        }
        // An AssertionError naming the choice and the row makes a missing choice show up as a test
        // failure.
        throw new AssertionError("no " + name + " in row " + row);
    }

    @Test
    public void aRowsButtonSubscribesAndUnsubscribesOnTheBackend() {
        signIn("10003");
        MainFrameActivity main = categoryTab();
        RecyclerView list = main.findViewById(R.id.category_lrecycle);
        clickable(withText(row(list, "长街夜行"), "订阅")).performClick();
        waitUntil("the row subscribed", () -> texts(row(list, "长街夜行")).endsWith("| 已订阅"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The pull reloads the list, and the reloaded row's count goes from 15200 to 15201 while
        // its button still reads subscribed; unsubscribing and reloading brings it back to 15200.
        drag(list, 600);
        waitUntil("the list reloaded, one subscriber more", () -> row(list, "长街夜行") != null
                && texts(row(list, "长街夜行")).startsWith("长街夜行 | 8.6 | 15201 |"));
        assertTrue(texts(row(list, "长街夜行")).endsWith("| 已订阅"));

        clickable(withText(row(list, "长街夜行"), "已订阅")).performClick();
        waitUntil("the row unsubscribed", () -> texts(row(list, "长街夜行")).endsWith("| 订阅"));
        drag(list, 600);
        waitUntil("the list reloaded, one subscriber less", () -> row(list, "长街夜行") != null
                && texts(row(list, "长街夜行")).startsWith("长街夜行 | 8.6 | 15200 |"));
        assertTrue(texts(row(list, "长街夜行")).endsWith("| 订阅"));
    }

    @Test
    public void subscribingFromARowNeedsASignedInUser() {
        MainFrameActivity main = categoryTab();
        RecyclerView list = main.findViewById(R.id.category_lrecycle);
        clickable(withText(row(list, "长街夜行"), "订阅")).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // A stored user whose login flag is false counts as signed out: the tap again starts
        // LoginActivity, and the row's button stays unsubscribed.
        User user = signIn("10003");
        user.setLogin(false);
        SPUtils.setObject(context(), "user", user);
        clickable(withText(row(list, "长街夜行"), "订阅")).performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(texts(row(list, "长街夜行")).endsWith("| 订阅"));
    }
}
