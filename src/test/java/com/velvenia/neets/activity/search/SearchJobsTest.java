/*
 * Drives the search flow under Robolectric: the search page reached from the category tab, its
 * suggestions and history, the results screen with its four tabs, and the reduced results used
 * when the audit switch is off. Helpers type a keyword and fire the search action, find a fragment
 * by class once it has a view, and check which activity a tap started. A results screen that the
 * search page opened for a result is answered with a cancel, as a return would be, so the page
 * stays usable for the next search. Taps on results screens are checked through the extras of the
 * intents they start, and subscribe and collect through the row texts and toasts that follow.
 */
package com.velvenia.neets.activity.search;

import static com.velvenia.neets.activity.detail.CategoryJobsTest.clickable;
import static com.velvenia.neets.activity.detail.CategoryJobsTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.detail.CategoryFragment;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.detail.VideoDetailJobsTest;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.activity.detail.WebSourceChildActivity;
import com.velvenia.neets.activity.detail.WebSourceMoreActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The search page, its suggestions and history, and its results. A tall screen shows whole result pages. */
@Config(qualifiers = "h1600dp")
public class SearchJobsTest extends AppTest {

    /** The search page as the category tab's search icon opens it, once the app stored the audit switch. */
    private static SearchVideoActivity searchPage() {
        // The app stores the audit switch after launch; until it is true, the search page would
        // open the reduced results.
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        waitUntil("the audit switch", () -> SPUtils.readBoolean(main, "AuditState"));
        main.findViewById(R.id.activity_main_category).performClick();
        waitUntil("the category tab", () -> fragment(main, CategoryFragment.class) != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains every activity started so far, so the follow below sees the search
        // page opened by this tap.
        fragment(main, CategoryFragment.class).getView().findViewById(R.id.searchBtn).performClick();
        SearchVideoActivity search = follow(main, SearchVideoActivity.class);
        // Hot words come in numbered, so both the rank and the word are checked.
        waitUntil("the hot words", () -> texts(search).contains("热门搜索 | 1 | 云中书 | 2 | 剑影少年"));
        return search;
    }

    /** The results of a search typed on the search page, once the 综合 tab shows all three sections. */
    private static SearchResultActivity results(String keyword) {
        SearchVideoActivity search = searchPage();
        type(search, keyword);
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        View tab = fragment(result, ComprehensiveVideoFragment.class).getView();
        // The three markers belong to the item, web and list sections; results returns only once
        // all three have answered.
        waitUntil("the 综合 tab", () -> texts(tab).contains("条条目") && texts(tab).contains("条网页结果") && texts(tab).contains("条清单 |"));
        return result;
    }

    private static void type(Activity screen, String keyword) {
        EditText box = screen.findViewById(R.id.public_searchEditText);
        box.setText(keyword);
        // The search runs from the editor action, as the keyboard's search key would fire it;
        // setText alone only brings suggestions.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A fragment counts only once it has a view; before that the method returns null, which
        // waitUntil in searchPage polls for.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return (T) f;
        return null;
    }

    /** The intent the screen started last, checked for its target. */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent is compared as a null class name, so an empty queue fails with a message
        // rather than a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The results screen the search page started for this keyword; then back from it. */
    private static void searched(SearchVideoActivity search, String keyword) {
        // The search page opens the results for a result, so their intent sits in the for-result
        // queue, not the plain one.
        ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(SearchResultActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(keyword, started.intent.getStringExtra("KeyWord"));
        // A cancel with no data is handed back so the search page can go on to the next search.
        shadowOf(search).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void searchPageShowsHotWordsSuggestionsAndHistoryAndEachSearchOpensTheResults() {
        SearchVideoActivity search = searchPage();
        View history = search.findViewById(R.id.historyWrapperLayout), suggestions = search.findViewById(R.id.keywordResultLayout);
        // The history section is hidden while there is no history at all.
        assertFalse(texts(search).contains("搜索历史"));

        EditText box = search.findViewById(R.id.public_searchEditText);
        box.setText("夜行");
        waitUntil("the suggestions", () -> texts(suggestions).startsWith("长街夜行 | 长街夜行 幕后花絮 | 夜行者纪录片"));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searched(search, "夜行");
        // clickable finds the view that takes the click, here the hot word's item rather than its
        // text view.
        clickable(withText(search, "剑影少年")).performClick();
        searched(search, "剑影少年");

        box.setText("");
        // Clearing the box shows the history, newest first: "剑影少年" was searched after "夜行".
        assertEquals("搜索历史 | 剑影少年 | 夜行", texts(history));
        clickable(withText(history, "夜行")).performClick();
        searched(search, "夜行");
        // Searching an entry again moves it to the front, not a second copy.
        assertEquals("搜索历史 | 夜行 | 剑影少年", texts(history));

        box.setText("星河");
        // Suggestions load after typing, so the wait is on the suggestion itself before it is
        // tapped.
        waitUntil("the suggestion", () -> withText(suggestions, "星河远航") != null);
        clickable(withText(suggestions, "星河远航")).performClick();
        searched(search, "星河远航");
        // A picked suggestion is stored as typed, so it joins the history as a search of its own.
        assertEquals("搜索历史 | 星河远航 | 夜行 | 剑影少年", texts(history));
    }

    @Test
    public void emptyAndThirtyCharacterKeywordsAreRefusedAndTheHistoryClears() {
        SearchVideoActivity search = searchPage();
        type(search, "");
        assertEquals("搜索关键字不能为空", lastToast());
        // An empty keyword starts nothing.
        assertNull(shadowOf(search).getNextStartedActivity());
        EditText box = search.findViewById(R.id.public_searchEditText);
        // Ten characters three times makes 30, and the refusal toast comes as soon as the text is
        // set, with no search run.
        box.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals("亲最多输入30个字哦", lastToast());

        type(search, "夜行");
        // peek leaves the intent queued for searched below but keeps it, so the results screen can
        // be launched later.
        Intent results = shadowOf(search).peekNextStartedActivityForResult().intent;
        searched(search, "夜行");
        box.setText("");
        assertTrue(texts(search).contains("搜索历史 | 夜行"));
        search.findViewById(R.id.iamge_clear).performClick();
        assertFalse(texts(search).contains("搜索历史"));
        // Clearing also empties the stored history under the key "Info".
        assertTrue(StringUtil.isEmpty(SPUtils.readString(search, "Info")));

        // The results screen has its own search box, which refuses the same two keywords.
        SearchResultActivity result = launch(SearchResultActivity.class, results);
        type(result, "");
        assertEquals("搜索关键字不能为空", lastToast());
        ((EditText) result.findViewById(R.id.public_searchEditText)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals("亲最多输入30个字哦", lastToast());
    }

    /**
     * The 综合 tab's three sections are checked in order, then every kind of tap on them, subscribe
     * and collect included.
     */
    @Test
    public void comprehensiveTabShowsItemsSitesAndListsAndItsButtonsWork() {
        signIn("10001");
        SearchResultActivity result = results("夜行");
        View tab = fragment(result, ComprehensiveVideoFragment.class).getView();
        String shown = texts(tab);
        assertTrue(shown, shown.startsWith("1条条目 | 长街夜行 | 8.6 | 15200 | 2023-06-27 | 共24集 | 订阅 | 全部1条条目 | 3条网页结果 | 甲站 | 高清 | 免费 | 更多 | 【合集】长街夜行 幕后花絮(花絮) | 5 | 乙站"));
        assertTrue(shown, shown.contains("【合集】夜行者 片花(全1集) | 1 | 丙站 | 流畅 | 更多 | 【合集】长街夜行(全24集) | 24 | 【合集】夜行者纪录片(全3集) | 3 | 全部3条网页结果"));
        assertTrue(shown, shown.contains("条清单 | 宅家必看 | 3条内容 | @影评人阿青 | 已收藏 | 一周追剧 | 6条内容 | @周末看片 | 收藏"));
        // Every broadcast sent so far is checked, and no action may end in "DATA_CHANGE".
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("the results stay inside the app", String.valueOf(sent.getAction()).endsWith("DATA_CHANGE"));
        }

        clickable(withText(tab, "长街夜行")).performClick();
        assertEquals("1", started(result, VideoDetailActivity.class).getStringExtra("VideoId"));
        clickable(withText(tab, "【合集】夜行者 片花(全1集)")).performClick();
        // A web episode opens the player directly, with its play URL as an extra.
        assertEquals("http://tv.site-b.example/play/t508/1", started(result, VideoPlayActivity.class).getStringExtra("URL"));
        clickable(withText(tab, "【合集】长街夜行 幕后花絮(花絮)")).performClick();
        assertEquals("502", started(result, WebSourceChildActivity.class).getStringExtra("ThemeId"));
        withText(tab, "更多").performClick();
        Intent more = started(result, WebSourceMoreActivity.class);
        // The "更多" screen gets both the keyword and the site name, checked here together as one
        // string.
        assertEquals("夜行 甲站", more.getStringExtra("Key") + " " + more.getStringExtra("SourceName"));

        ViewPager pager = result.findViewById(R.id.search_result_viewPage);
        withText(tab, "全部1条条目").performClick();
        // The section links switch the pager: pages 1, 2 and 3 are the item, web and list tabs.
        assertEquals(1, pager.getCurrentItem());
        withText(tab, "全部3条网页结果").performClick();
        assertEquals(2, pager.getCurrentItem());
        tab.findViewById(R.id.drama_more).performClick();
        assertEquals(3, pager.getCurrentItem());

        // Subscribing from the 综合 tab must also update the same row in the item tab, so both views
        // are watched.
        View items = fragment(result, VideoItemFragment.class).getView();
        clickable(withText(tab, "订阅")).performClick();
        waitUntil("subscribed", () -> texts(tab).contains("共24集 | 已订阅") && texts(items).contains("共24集 | 已订阅"));
        assertEquals("订阅成功", lastToast());
        clickable(withText(tab, "已订阅")).performClick();
        waitUntil("unsubscribed", () -> texts(tab).contains("共24集 | 订阅") && texts(items).contains("共24集 | 订阅"));

        clickable(withText(tab, "收藏")).performClick();
        waitUntil("collected", () -> texts(tab).contains("一周追剧 | 6条内容 | @周末看片 | 已收藏"));
        assertEquals("收藏成功", lastToast());
        // Two rows show "已收藏", so the search is narrowed to the row of "一周追剧" before the button is
        // found.
        clickable(withText(clickable(withText(tab, "一周追剧")), "已收藏")).performClick();
        waitUntil("uncollected", () -> texts(tab).contains("一周追剧 | 6条内容 | @周末看片 | 收藏"));
    }

    /**
     * Each separate tab is checked for its first page, its empty next page and its row taps; then
     * a new keyword reloads all three.
     */
    @Test
    public void itemWebAndListTabsShowTheirResultsPageAndOpenTheirRows() {
        signIn("10001");
        SearchResultActivity result = results("夜行");
        View items = fragment(result, VideoItemFragment.class).getView();
        View web = fragment(result, WholeWebSiteVideoFragment.class).getView();
        View lists = fragment(result, SeachDramaFragment.class).getView();
        // The three tabs load separately, so each is waited on for a text of its own.
        waitUntil("the three tabs", () -> texts(items).contains("长街夜行") && texts(web).contains("丙站") && texts(lists).contains("一周追剧"));
        assertEquals("1条条目 | 长街夜行 | 8.6 | 15200 | 2023-06-27 | 共24集 | 订阅", texts(items));
        assertTrue(texts(web), texts(web).startsWith("3条网页结果 | 甲站 | 高清 | 免费 | 更多 | 【合集】长街夜行 幕后花絮(花絮) | 5 | 乙站"));
        assertTrue(texts(lists), texts(lists).matches("\\d+条清单 \\| 宅家必看 \\| 3条内容 \\| @影评人阿青 \\| 已收藏 \\| 一周追剧 \\| 6条内容 \\| @周末看片 \\| 收藏"));

        for (View tab : new View[]{items, web, lists}) {
            RecyclerView list = tab.findViewById(R.id.video_drama_list);
            // A drag of -2000 pulls the list up past its end, which asks for the next page; the
            // seed data has none.
            drag(list, -2000);
            waitUntil("the empty next page", () -> texts(list).endsWith("对不起，没有更多了..."));
        }

        clickable(withText(items, "长街夜行")).performClick();
        assertEquals("1", started(result, VideoDetailActivity.class).getStringExtra("VideoId"));
        clickable(withText(web, "【合集】夜行者 片花(全1集)")).performClick();
        assertEquals("http://tv.site-b.example/play/t508/1", started(result, VideoPlayActivity.class).getStringExtra("URL"));
        clickable(withText(web, "【合集】夜行者纪录片(全3集)")).performClick();
        assertEquals("507", started(result, WebSourceChildActivity.class).getStringExtra("ThemeId"));
        withText(web, "更多").performClick();
        assertEquals("甲站", started(result, WebSourceMoreActivity.class).getStringExtra("SourceName"));
        clickable(withText(lists, "一周追剧")).performClick();
        Intent list = started(result, DramaSheetActivity.class);
        // The list screen gets the list id and the flag "1" together.
        assertEquals("305 1", list.getStringExtra("ID") + " " + list.getStringExtra("FLG"));

        clickable(withText(lists, "收藏")).performClick();
        waitUntil("collected", () -> texts(lists).contains("一周追剧 | 6条内容 | @周末看片 | 已收藏"));
        clickable(withText(lists, "已收藏")).performClick();
        waitUntil("uncollected", () -> texts(lists).contains("宅家必看 | 3条内容 | @影评人阿青 | 收藏 | 一周追剧 | 6条内容 | @周末看片 | 已收藏"));

        // A search typed on the results screen reloads every tab in place.
        type(result, "迷雾");
        waitUntil("the new keyword's results", () -> texts(items).equals("1条条目 | 迷雾之城 | 8.9 | 18801 | 2022-10-14 | 共12集 | 订阅")
                && texts(web).startsWith("1条网页结果 | 甲站 | 高清 | 免费 | 更多 | 【合集】迷雾之城(全12集)"));
    }

    @Test
    public void theListTabPagesOnFromTheListsItShowsWhenTheResultsScreensFirstPageComesLast() throws Exception {
        // Ten lists for video 8 are created, which with the seeded one gives the 11 checked below.
        for (int i = 1; i <= 10; i++) {
            VideoDetailJobsTest.api("POST", "col-videos/create", "10002", "{\"title\":\"悬疑清单" + i + "\",\"videoId\":\"8\"}");
        }
        SearchResultActivity result = results("迷雾");
        SeachDramaFragment tab = fragment(result, SeachDramaFragment.class);
        List<HotListBean> shown = ReflectionHelpers.getField(tab, "dramaList");
        settle(1000); // the tab's own first page and the screen's are in; the screen's comes again, last
        // Searching the same keyword again delivers the results screen's page to the list tab.
        type(result, "迷雾");
        // The list tab is watched through its own dramaList field, which holds 5 lists after this
        // page.
        waitUntil("the results screen's page of 5", () -> shown.size() == 5);
        RecyclerView list = tab.getView().findViewById(R.id.video_drama_list);
        // Each poll drags once more, so paging goes on until all 11 lists are in.
        waitUntil("all 11 lists", () -> {
            drag(list, -2000);
            return shown.size() == 11;
        });
        // 11 distinct ids among 11 entries means no list was added twice while paging.
        assertEquals(11, shown.stream().map(HotListBean::getId).distinct().count());
    }

    @Test
    public void withTheAuditSwitchOffSearchesOpenTheReducedResults() {
        // The switch is stored before the page starts, so searching opens the reduced results
        // instead of the full ones.
        SPUtils.saveBoolean(context(), "AuditState", false);
        SearchVideoActivity search = launch(SearchVideoActivity.class);
        waitUntil("the hot words", () -> texts(search).contains("热门搜索 | 1 | 云中书"));
        type(search, "古装");
        UnAuditSeachActivity reduced = follow(search, UnAuditSeachActivity.class);
        waitUntil("the videos", () -> texts(reduced).contains("云中书"));
        assertTrue(texts(reduced), texts(reduced).contains("古装 | 长街夜行 | 8.6 | 15200 | 2023-06-27 | 24 | 云中书 | 8.1 | 9801 | 2024-04-02 | 40"));
        clickable(withText(reduced, "云中书")).performClick();
        // A reduced result row opens the audit-state screen with the video's id, "2" for "云中书".
        assertEquals("2", started(reduced, UnauditStateActivity.class).getStringExtra("VideoId"));

        // A hot word tap also searches, with the word itself as the keyword.
        clickable(withText(search, "迷雾之城")).performClick();
        UnAuditSeachActivity hot = follow(search, UnAuditSeachActivity.class);
        waitUntil("the hot word's video", () -> texts(hot).contains("迷雾之城 | 迷雾之城 | 8.9"));

        type(search, "无此影片");
        UnAuditSeachActivity none = follow(search, UnAuditSeachActivity.class);
        // A keyword with no match still opens the reduced screen, which shows the empty message.
        waitUntil("the empty result", () -> texts(none).contains("没有找到相关影片"));
    }

    @Test
    public void resultRowsNeedASignedInUserToSubscribeOrCollect() {
        SearchResultActivity result = results("夜行");
        View tab = fragment(result, ComprehensiveVideoFragment.class).getView();
        View items = fragment(result, VideoItemFragment.class).getView();
        View lists = fragment(result, SeachDramaFragment.class).getView();
        waitUntil("the tabs", () -> texts(items).contains("长街夜行") && texts(lists).contains("一周追剧"));
        // started consumes each intent, so every button's sign-in start is checked on its own.
        for (View button : new View[]{withText(tab, "订阅"), withText(tab, "收藏"), withText(items, "订阅"), withText(lists, "收藏")}) {
            clickable(button).performClick();
            started(result, LoginActivity.class);
        }
        // The row still shows "订阅" after the attempt.
        assertTrue(texts(tab).contains("共24集 | 订阅"));
    }
}
