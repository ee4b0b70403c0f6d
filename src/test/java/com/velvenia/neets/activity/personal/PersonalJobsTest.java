/*
 * Drives the personal pages under Robolectric: the signed-in user's own page, another user's page,
 * the pages that list all of a user's lists and subscriptions, and the list screens opened from
 * them. Helpers sign in with a filled profile, launch a page, find a row by a text it shows and
 * tap a view inside that row. They then check or follow the activity that tap started. Activities
 * here are built one by one, so a screen opened for a result has its result handed back with
 * receiveResult. Extra notes or collections are added over HTTP before a page loads, and each wait
 * polls the main looper until the expected text appears.
 */
package com.velvenia.neets.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.NoteActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.detail.VideoDetailJobsTest;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.UserInfoDetailActivity;
import com.velvenia.neets.activity.my.UserInfoEditActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** My page, someone else's page, and the pages of all of a user's lists and subscriptions. */
public class PersonalJobsTest extends AppTest {

    /** 10001 signed in, with the profile the sign-in stores. */
    private static void signInAsMe() {
        // signIn has already stored a bare user, so the user is stored again below once nickname,
        // sign and avatar are set; the header and avatar assertions read exactly these three
        // values.
        User me = signIn("10001");
        me.setNickName("追剧小能手");
        me.setSign("好剧不等人");
        me.setAvter("http://app.example/images/avatar-10001.png");
        SPUtils.setObject(context(), "user", me);
    }

    /**
     * Returns only after a list title and a note title are both on screen, so callers can tap rows
     * of either list at once.
     */
    private static PersonalActivity myPage() {
        signInAsMe();
        PersonalActivity page = launch(PersonalActivity.class);
        // texts joins every visible text, so contains matches a title wherever its list is laid
        // out on the page.
        waitUntil("my lists and notes", () -> texts(page).contains("宅家必看") && texts(page).contains("希望增加倍速播放"));
        return page;
    }

    /**
     * Launches the page with only the intent extras and signs nobody in. The avatar extra is
     * empty, and callers wait for the content they need.
     */
    private static OthersInfoAcitviy othersPage(String id, String name) {
        Bundle extras = new Bundle();
        extras.putString("updateUserId", id);
        extras.putString("avter", "");
        extras.putString("updateUserName", name);
        return launch(OthersInfoAcitviy.class, new Intent(context(), OthersInfoAcitviy.class).putExtras(extras));
    }

    /** The row of the list that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop above climbs parents until the next one is a RecyclerView, so the view returned
        // is the whole row item, not the text view inside it. A view that sits in no RecyclerView
        // makes the climb run past the view tree and throw.
        return view;
    }

    /** Taps the view with this id in the row that shows the text. */
    private static void tap(Activity activity, String text, int id) {
        // withText asserts that the text is shown, and findViewById is scoped to that row, so rows
        // sharing the same id are never hit.
        row(withText(activity, text)).findViewById(id).performClick();
    }

    /** The activity started last, checked for its class; returns the extra named. */
    private static String opened(Activity from, Class<?> type, String extra) {
        // getNextStartedActivity removes the intent from the shadow's queue, so the next call sees
        // the activity started after it; with nothing started the intent is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(extra);
    }

    /**
     * Nine new notes push the seeded note "求推荐悬疑剧" off the first page of notes, so it appears only
     * after scrolling to the end loads the second page.
     */
    @Test
    public void myPageShowsHeaderListsAndPagedNotesWhoseLikeOpenDeleteEditAndAvatarWork() throws Exception {
        for (int i = 1; i <= 9; i++) publish("10001", "新帖" + i);
        signInAsMe();
        PersonalActivity page = launch(PersonalActivity.class);
        // startsWith pins the order: header first, then the list section, then the newest note
        // "新帖9" at the top of the notes.
        waitUntil("the header, lists and first page of notes", () -> texts(page).startsWith("追剧小能手 | 好剧不等人 | 我的清单 | 全部 | 1个订阅 | 我的追剧单 | 宅家必看 | 我的帖子 | 新帖9"));
        assertFalse(texts(page).contains("求推荐悬疑剧"));

        NestedScrollView scroll = page.findViewById(R.id.nestescrollview);
        // The largest scroll offset is the content height minus the viewport height, for example
        // 3000 - 1200 = 1800, which puts the view at its very end.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitUntil("the second page of notes", () -> texts(page).contains("求推荐悬疑剧"));

        tap(page, "求推荐悬疑剧", R.id.img_like);
        // The count is read from the row's own tv_like view, so a change elsewhere on the page
        // cannot satisfy the wait.
        waitUntil("the like counted", () -> "2".equals(((TextView) row(withText(page, "求推荐悬疑剧")).findViewById(R.id.tv_like)).getText().toString()));

        tap(page, "求推荐悬疑剧", R.id.rela_layout);
        // The for-result queue is used because the note's result must later be handed back to the
        // page with the same request intent.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        NoteActivity note = launch(NoteActivity.class, opened.intent);
        waitUntil("the note", () -> texts(note).contains("推荐《迷雾之城》"));
        note.findViewById(R.id.img_report).performClick();
        // The report button opens a dialog whose buttons live in the dialog's own window, so the
        // search starts from that decor view, not from the note activity.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        waitUntil("the note deleted", note::isFinishing);
        // The page and the note were built separately, so the note's result code and intent are
        // passed to the page by hand, as the framework would do on return.
        shadowOf(page).receiveResult(opened.intent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        // The removal gives nothing to wait on, so the looper runs for a fixed time before
        // checking that the note is gone.
        settle(100);
        assertFalse(texts(page).contains("求推荐悬疑剧"));

        page.findViewById(R.id.ed_content).performClick();
        UserInfoDetailActivity editor = follow(page, UserInfoDetailActivity.class);
        editor.findViewById(R.id.signLayout).performClick();
        UserInfoEditActivity sign = follow(editor, UserInfoEditActivity.class);
        ((TextView) sign.findViewById(R.id.userInfoEditText)).setText("换个签名");
        sign.findViewById(R.id.finishBtn).performClick();
        // The wait is on the original page, which must show the new sign without being launched
        // again.
        waitUntil("the page following the edit", () -> texts(page).startsWith("追剧小能手 | 换个签名 | 我的清单"));

        page.findViewById(R.id.userLogoImageView).performClick();
        MyImgViewActivity avatar = follow(page, MyImgViewActivity.class);
        // The avatar screen gets the same URL that signInAsMe stored, and its change button is
        // visible on one's own avatar.
        assertEquals("http://app.example/images/avatar-10001.png", avatar.getIntent().getStringExtra("avter"));
        assertEquals(View.VISIBLE, avatar.findViewById(R.id.tv_change).getVisibility());
    }

    /**
     * Reaches another user's page the way a reader does, by tapping a commenter's name inside a
     * note opened from my page.
     */
    @Test
    public void someoneElsesPageFromACommentersNameShowsTheirProfileListsAndNotesAndOpensThem() {
        PersonalActivity page = myPage();
        tap(page, "求推荐悬疑剧", R.id.rela_layout);
        NoteActivity note = follow(page, NoteActivity.class);
        waitUntil("the comments", () -> texts(note).contains("推荐《迷雾之城》"));
        withText(note, "影评人阿青").performClick();
        OthersInfoAcitviy other = follow(note, OthersInfoAcitviy.class);
        waitUntil("their profile, lists and notes", () -> texts(other).startsWith("影评人阿青 | 只看高分剧 | TA的清单 | 全部 | 1个订阅 | 下饭综艺 | 宅家必看 | TA的帖子")
                && texts(other).contains("剑影少年作画太燃了") && texts(other).contains("云中书第18集看哭了"));
        RecyclerView strip = other.findViewById(R.id.mRecyclerView);
        // A RecyclerView binds only rows near the screen, so the strip is scrolled to its fourth
        // item before "我的追剧单" can be found.
        strip.scrollToPosition(3);
        waitUntil("the list they collected", () -> texts(other).contains("我的追剧单"));

        tap(other, "我的追剧单", R.id.my_rounded_img);
        DramaSheetActivity list = follow(other, DramaSheetActivity.class);
        waitUntil("the list", () -> texts(list).contains("今年在追的剧"));
        // Each follow consumed the intent started from other, so this tap's intent is the next one
        // in the queue.
        tap(other, "云中书第18集看哭了", R.id.linear_layout);
        NoteActivity theirNote = follow(other, NoteActivity.class);
        waitUntil("their note", () -> texts(theirNote).contains("藏书阁那场戏"));
        tap(other, "#追剧日常", R.id.tv_abstract);
        TopicDetailsActivity topic = follow(other, TopicDetailsActivity.class);
        waitUntil("the topic", () -> texts(topic).contains("聊聊你最近在追的剧"));
    }

    /**
     * Each entry point to an "all" page is followed, and for each opened item the id extra that
     * the next screen receives is checked.
     */
    @Test
    public void allListsAndSubscriptionPagesShowWhatTheirCallersOpenAndOpenAListOrAVideo() {
        PersonalActivity page = myPage();
        page.findViewById(R.id.tv_all).performClick();
        MyPersonalActivity mine = follow(page, MyPersonalActivity.class);
        // The ".*" parts skip the texts between section heads, so only the order of the sections
        // and their first entries is fixed.
        waitUntil("my subscriptions and lists", () -> texts(mine).matches("< \\| 我的清单 \\| 订阅 \\| 云中书 .*剑影少年 .*我创建的清单 \\| 我的追剧单 .*我收藏的清单 \\| 宅家必看 .*"));
        withText(mine, "我的追剧单").performClick();
        assertEquals("303", opened(mine, DramaSheetActivity.class, "ID"));
        row(withText(mine, "剑影少年")).performClick();
        assertEquals("5", opened(mine, VideoDetailActivity.class, "VideoId"));

        // The sign-in done by myPage is still stored, so the other user's page is viewed by a
        // signed-in user.
        OthersInfoAcitviy other = othersPage("10002", "影评人阿青");
        waitUntil("their page", () -> texts(other).contains("1个订阅"));
        other.findViewById(R.id.tv_all).performClick();
        OthersPersonalActivity theirs = follow(other, OthersPersonalActivity.class);
        waitUntil("their subscriptions and lists", () -> texts(theirs).contains("TA收藏的清单 | 我的追剧单") && texts(theirs).matches("< \\| TA的清单 \\| 订阅 \\| 迷雾之城 .*TA创建的清单 \\| 下饭综艺 .*宅家必看 .*"));
        withText(theirs, "下饭综艺").performClick();
        assertEquals("304", opened(theirs, DramaSheetActivity.class, "ID"));

        // Tapping the row rather than the text view reaches the row's own click listener.
        row(withText(other, "1个订阅")).performClick();
        AllOthersSubscribeActivity subscriptions = follow(other, AllOthersSubscribeActivity.class);
        waitUntil("their subscriptions", () -> texts(subscriptions).contains("迷雾之城"));
        row(withText(subscriptions, "迷雾之城")).performClick();
        assertEquals("8", opened(subscriptions, VideoDetailActivity.class, "VideoId"));
    }

    /**
     * No one is signed in, so the like and collect taps are expected to open the sign-in screen
     * instead of acting.
     */
    @Test
    public void likeAndCollectNeedSignInAndAnUnknownUsersPageShowsTheRefusal() {
        OthersInfoAcitviy other = othersPage("10002", "影评人阿青");
        waitUntil("their notes", () -> texts(other).contains("云中书第18集看哭了"));
        tap(other, "云中书第18集看哭了", R.id.img_like);
        // The like tap starts sign-in for a result and the collect tap below starts it plainly, so
        // each check reads from a different shadow queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivityForResult().intent.getComponent().getClassName());
        other.findViewById(R.id.tv_all).performClick();
        OthersPersonalActivity theirs = follow(other, OthersPersonalActivity.class);
        waitUntil("the list they collected", () -> texts(theirs).contains("TA收藏的清单 | 我的追剧单"));
        tap(theirs, "我的追剧单", R.id.btn_colect);
        assertEquals(LoginActivity.class.getName(), shadowOf(theirs).getNextStartedActivity().getComponent().getClassName());

        // Id 99999 is not in the seed data; the page shows a toast and makes its "nothing" view
        // visible.
        OthersInfoAcitviy nobody = othersPage("99999", "");
        waitUntil("the refusal", () -> "用户不存在".equals(lastToast()));
        assertEquals(View.VISIBLE, nobody.findViewById(R.id.nothing).getVisibility());
    }

    @Test
    public void aCollectResultPutsTheListLastUncollectedFromMyPageBackInItsPlace() throws Exception {
        // Collecting list 304 first gives my page three lists, one of which can be uncollected and
        // then restored.
        VideoDetailJobsTest.api("POST", "col-videos/add-favorite/304", "10001", null);
        signInAsMe();
        PersonalActivity page = launch(PersonalActivity.class);
        // The field holds the very list object the page changes, so titles(lists) shows later
        // removals and insertions without reading it again.
        List<HotListBean> lists = ReflectionHelpers.getField(page, "itemList");
        waitUntil("my three lists", () -> "[我的追剧单, 下饭综艺, 宅家必看]".equals(titles(lists)));
        ((RecyclerView) page.findViewById(R.id.mRecyclerView)).scrollToPosition(3);
        settle(100);
        // One tap uncollects "宅家必看", and the page drops it from the list.
        collectTaps(page, "宅家必看", 1);
        assertEquals("[我的追剧单, 下饭综艺]", titles(lists));
        // Two taps uncollect and then recollect "下饭综艺"; afterwards the page again holds all three
        // lists in the original order, "宅家必看" included.
        collectTaps(page, "下饭综艺", 2);
        assertEquals("[我的追剧单, 下饭综艺, 宅家必看]", titles(lists));
    }

    /**
     * Uses List.toString, so three titles come out as "[a, b, c]", the form the assertions compare
     * against.
     */
    private static String titles(List<HotListBean> lists) {
        List<String> titles = new ArrayList<>();
        for (HotListBean list : lists) titles.add(list.getTitle());
        return titles.toString();
    }

    /** Opens the list from my page, taps its collect button this many times, and comes back. */
    private static void collectTaps(PersonalActivity page, String list, int taps) {
        // The list opens for a result, which is handed back to the page once the taps are done.
        tap(page, list, R.id.my_rounded_img);
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        DramaSheetActivity sheet = launch(DramaSheetActivity.class, opened.intent);
        // Each list opened here starts collected, which is why the first tap expects the uncollect
        // toast.
        waitUntil("the collected list", () -> texts(sheet).contains("已收藏"));
        for (int i = 0; i < taps; i++) {
            // Even taps uncollect and odd taps collect: for taps = 2 the toasts expected are
            // "取消收藏成功" and then "收藏成功".
            String done = i % 2 == 0 ? "取消收藏成功" : "收藏成功";
            // The looper runs for over a second before every click, so consecutive taps are always
            // more than a second apart.
            settle(1100);
            sheet.findViewById(R.id.linear_collect).performClick();
            waitUntil(done, () -> done.equals(lastToast()));
        }
        shadowOf(page).receiveResult(opened.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        settle(100);
    }

    /** A note of the user's, put straight on the stand-in (setup). */
    private static void publish(String userId, String title) throws Exception {
        // Posts the note as JSON with topic 1001 and uses the same text for title and content. The
        // title is inserted as is, so it must hold no quote or backslash.
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/api/community/note").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The user is named only through this header, in the form "userId=10001".
        c.setRequestProperty("Authorization", "userId=" + userId);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"topicId\":\"1001\",\"title\":\"" + title + "\",\"content\":\"" + title + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // A failed set-up stops the test here, before any page is checked.
        assertEquals(200, c.getResponseCode());
    }
}
