/*
 * Robolectric tests for the community tab, the note, topic and notice pages behind it, and the
 * sign-in redirects, on a 360×760 dp screen. Taps and drags are real touch events sent from the
 * window root, so scroll position and views lying on top decide what gets hit, unlike
 * performClick. Setup data is written and like counts are read over HTTP through call(), which
 * names the user in the Authorization header. Lists are checked by scrolling a position into view
 * before reading texts, because RecyclerView only binds rows on screen. The helpers are
 * package-private statics, open to other tests in the package.
 */
package com.velvenia.neets.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.util.DisplayUtils;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The community tab: the feed, likes, the topic page and the notices (on a phone-sized screen). */
@Config(qualifiers = "w360dp-h760dp")
public class CommunityJobsTest extends AppTest {

    /**
     * Six more notes in topic 1002 lengthen the feed enough that its last note has to come from a
     * second page.
     */
    @Test
    public void feedShowsModulesAndNotesPagesRefreshesAndOpensWhatItNames() {
        for (int i = 1; i <= 6; i++) publish("10003", "1002", "补充帖" + i);
        MainFrameActivity main = launch(MainFrameActivity.class);
        waitUntil("the modules", () -> texts(main).contains("#追剧日常") && texts(main).contains("精选讨论"));
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        // Position 3 is checked because row() treats positions below 2 as headers; the newest note
        // is expected here.
        waitUntil("the first page", () -> at(feed, 3, "补充帖6"));
        scrollToEnd(feed);
        waitUntil("the second page", () -> atEnd(feed, "云中书第18集看哭了"));

        publish("10003", "1002", "刚刚发的帖");
        // After a pull-to-refresh the note just published must take that same position.
        pull(feed);
        waitUntil("the refreshed feed", () -> at(feed, 3, "刚刚发的帖"));
        tap(withText(main, "刚刚发的帖"));
        NoteActivity fromRow = follow(main, NoteActivity.class);
        waitUntil("the row's note", () -> texts(fromRow).contains("刚刚发的帖内容"));

        // Brings header position 1 into view so the banner and the cards are on screen; the result
        // is not needed.
        at(feed, 1, "精选讨论");
        tap(find(main, Banner.class));
        NoteActivity fromBanner = follow(main, NoteActivity.class);
        waitUntil("the banner's note", () -> texts(fromBanner).contains("云中书第18集看哭了"));
        // The tap goes to the picture beside the label, not to the label.
        tap(card(withText(main, "求推荐悬疑剧")));
        NoteActivity fromCard = follow(main, NoteActivity.class);
        waitUntil("the card's note", () -> texts(fromCard).contains("最近剧荒"));
        tap(card(withText(main, "#悬疑剧讨论组")));
        TopicDetailsActivity fromTopic = follow(main, TopicDetailsActivity.class);
        waitUntil("the card's topic", () -> texts(fromTopic).contains("迷雾之城结局解析"));
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void aNotesImagesLoadAtAThirdOfTheRowInPixelsOnADenseScreen() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        waitUntil("the feed", () -> at(feed, 4, "迷雾之城结局解析"));
        // At xxhdpi a 360 dp width is 1080 px; if dp2px turns 64 dp into 192 px, third = (1080 −
        // 192) / 3 = 296.
        int third = (main.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(main, 64f)) / 3;
        waitUntil("the image loaded " + third + " px wide", () ->
                ((ImageView) row(feed, "迷雾之城结局解析").findViewById(R.id.img_note)).getDrawable().getIntrinsicWidth() == third);
    }

    @Test
    public void likeAndUnlikeFromFeedNotePageAndTopicPageReachTheBackendAndTheList() {
        signIn("10003");
        MainFrameActivity main = launch(MainFrameActivity.class);
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        waitUntil("the feed", () -> at(feed, 4, "迷雾之城结局解析"));
        View row = row(feed, "迷雾之城结局解析");
        // A like from the feed must reach the backend and show 1 in the row.
        tap(row.findViewById(R.id.re_like));
        waitUntil("the like on the stand-in", () -> likes("2003") == 1);
        // The row is looked up again because the list may have rebound it to another child.
        assertEquals("1", text(row(feed, "迷雾之城结局解析"), R.id.tv_like));

        tap(row(feed, "迷雾之城结局解析").findViewById(R.id.linear_layout));
        NoteActivity note = follow(main, NoteActivity.class);
        waitUntil("the note", () -> "1".equals(text(note, R.id.tv_like)));
        tap(note.findViewById(R.id.img_like));
        // The note page updates its count at once, before the backend call finishes.
        assertEquals("0", text(note, R.id.tv_like));
        waitUntil("the unlike on the stand-in", () -> likes("2003") == 0);
        // The unlike made on the note page must also reach the feed row.
        waitUntil("the feed row", () -> "0".equals(text(row(feed, "迷雾之城结局解析"), R.id.tv_like)));

        // The topic label under a note opens that note's topic.
        tap(row(feed, "迷雾之城结局解析").findViewById(R.id.tv_abstract));
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        RecyclerView notes = topic.findViewById(R.id.mRecyclerView);
        // Position 2 is the first row below the topic page's headers.
        waitUntil("the topic's notes", () -> at(notes, 2, "迷雾之城结局解析"));
        tap(row(notes, "迷雾之城结局解析").findViewById(R.id.re_like));
        waitUntil("the like on the stand-in", () -> likes("2003") == 1);
        tap(row(notes, "迷雾之城结局解析").findViewById(R.id.linear_layout));
        NoteActivity fromTopic = follow(topic, NoteActivity.class);
        waitUntil("the note", () -> "1".equals(text(fromTopic, R.id.tv_like)));
        tap(fromTopic.findViewById(R.id.img_like));
        waitUntil("the unlike on the stand-in", () -> likes("2003") == 0);
        waitUntil("the topic's row", () -> "0".equals(text(row(notes, "迷雾之城结局解析"), R.id.tv_like)));
    }

    @Test
    public void topicPageShowsTheTopicPagesAndPublishesANoteOnTop() {
        // Ten notes in topic 1001 by another user make the topic list run onto a second page.
        for (int i = 1; i <= 10; i++) publish("10003", "1001", "追剧帖" + i);
        signIn("10002");
        MainFrameActivity main = launch(MainFrameActivity.class);
        waitUntil("the modules", () -> texts(main).contains("热门话题"));
        tap(card(withText(main, "#追剧日常")));
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        RecyclerView notes = topic.findViewById(R.id.mRecyclerView);
        waitUntil("the header and first page", () -> texts(topic).contains("追剧帖10"));
        assertTrue(texts(topic).contains("#追剧日常 | 3人参与讨论 | 聊聊你最近在追的剧"));
        scrollToEnd(notes);
        waitUntil("the second page", () -> atEnd(notes, "云中书第18集看哭了"));

        tap(topic.findViewById(R.id.floatingActionButton));
        // The button starts AddTopicActivity for a result; Robolectric does not run it, so the
        // test launches it with that intent.
        Intent toPublish = shadowOf(topic).getNextStartedActivityForResult().intent;
        AddTopicActivity publish = launch(AddTopicActivity.class, toPublish);
        assertTrue(texts(publish).contains("#追剧日常"));
        ((TextView) publish.findViewById(R.id.ed_title)).setText("新的追剧心得");
        tap(publish.findViewById(R.id.tv_release));
        waitUntil("the publish", publish::isFinishing);
        // Hands the publish page's result back to the topic page by hand, which must put the new
        // note on top.
        shadowOf(topic).receiveResult(toPublish, shadowOf(publish).getResultCode(), null);
        waitUntil("the new note on top", () -> at(notes, 2, "新的追剧心得"));
    }

    @Test
    public void noticesShowLikesRepliesAndInvolvedTopicsAndOpenTheirNotes() {
        signIn("10001");
        MainFrameActivity main = launch(MainFrameActivity.class);
        // This button opens the notice center for a signed-in user.
        tap(main.findViewById(R.id.searchBtn));
        NoticeCenterActivity notices = follow(main, NoticeCenterActivity.class);
        waitUntil("the likes", () -> texts(notices).contains("影评人阿青 | 赞了你的帖子"));
        tap(withText(notices, "求推荐悬疑剧"));
        NoteActivity liked = follow(notices, NoteActivity.class);
        waitUntil("the liked note", () -> texts(liked).contains("最近剧荒"));
        // Switches to the notice center's subscription tab.
        tap(withText(notices, "订阅"));
        waitUntil("the subscription updates", () -> texts(notices).contains("云中书"));

        tap(withText(notices, "回复我的"));
        ReplyNoticeActivity replies = follow(notices, ReplyNoticeActivity.class);
        waitUntil("the replies", () -> texts(replies).contains("回复了你的评论:同推荐！结局很震撼"));
        tap(withText(replies, "回复了你的评论:同推荐！结局很震撼"));
        NoteActivity replied = follow(replies, NoteActivity.class);
        waitUntil("the replied note", () -> texts(replied).contains("推荐《迷雾之城》，看完不后悔"));

        main.findViewById(R.id.activity_main_community).performClick();
        waitUntil("the topic square", () -> texts(main).contains("#我参与的话题"));
        // The picture beside the label opens the topics the user takes part in.
        tap(((View) withText(main, "#我参与的话题").getParent()).findViewById(R.id.my_elated));
        IInvolvedActivity involved = follow(main, IInvolvedActivity.class);
        waitUntil("the notes of my topics", () -> texts(involved).contains("云中书第18集看哭了"));
        // A note from a topic the user has no part in must not be listed.
        assertFalse(texts(involved).contains("迷雾之城结局解析"));
        tap(withText(involved, "希望增加倍速播放"));
        NoteActivity mine = follow(involved, NoteActivity.class);
        waitUntil("the involved note", () -> texts(mine).contains("看综艺的时候想开1.5倍速"));
    }

    @Test
    public void signedOutUsersAreSentToSignInFromTheFeedAndTheTopicPage() {
        MainFrameActivity main = launch(MainFrameActivity.class);
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        waitUntil("the feed", () -> at(feed, 4, "迷雾之城结局解析"));
        // Signed out, each action that needs a user goes to sign-in instead.
        tap(row(feed, "迷雾之城结局解析").findViewById(R.id.re_like));
        assertSentToSignIn(main);
        // The like is not applied locally either.
        assertEquals("0", text(row(feed, "迷雾之城结局解析"), R.id.tv_like));
        tap(main.findViewById(R.id.floatingActionButton));
        assertSentToSignIn(main);
        tap(main.findViewById(R.id.searchBtn));
        assertSentToSignIn(main);

        tap(row(feed, "迷雾之城结局解析").findViewById(R.id.tv_abstract));
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        RecyclerView notes = topic.findViewById(R.id.mRecyclerView);
        waitUntil("the topic's notes", () -> at(notes, 2, "迷雾之城结局解析"));
        tap(row(notes, "迷雾之城结局解析").findViewById(R.id.re_like));
        assertSentToSignIn(topic);
        tap(topic.findViewById(R.id.floatingActionButton));
        assertSentToSignIn(topic);
        // No like reached the backend.
        assertEquals(0, likes("2003"));
    }

    // ---- helpers shared by the community job tests ----

    /** Another user publishing a note through the stand-in's API (setup for paging). */
    static void publish(String user, String topicId, String title) {
        // The note's content is its title plus 内容, the text the note-page checks look for.
        call(user, "POST", "community/note", "{\"topicId\":\"" + topicId + "\",\"title\":\"" + title + "\",\"content\":\"" + title + "内容\"}");
    }

    /** A request to the stand-in as the given user, the way the app's NetClient sends it. */
    static String call(String user, String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/api/" + path).openConnection();
            c.setRequestMethod(method);
            // The backend reads the acting user from this header.
            c.setRequestProperty("Authorization", "userId=" + user);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request and waits for the status before any body is read.
            c.getResponseCode();
            // The error body is read for failed statuses, so callers get a body either way.
            try (InputStream in = c.getErrorStream() != null ? c.getErrorStream() : c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Rethrows unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a finger flick does. */
    static void scrollToEnd(RecyclerView list) {
        // Jumps near the end, then adds a real touch scroll, which a programmatic jump does not
        // produce.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        drag(list, -list.getHeight() / 3f);
    }

    /** Whether the list's last rows show the text (it is put at its end first). */
    static boolean atEnd(RecyclerView list, String text) {
        // The last position, read from the adapter's current item count.
        return at(list, list.getAdapter().getItemCount() - 1, text);
    }

    /** Whether the list shows the text once the row at the position is in view. */
    static boolean at(RecyclerView list, int position, String text) {
        // Jumps there, gives layout 50 ms, then reads what the list shows.
        list.scrollToPosition(position);
        settle(50);
        return texts(list).contains(text);
    }

    /** Pulls the list down from its top, as for pull-to-refresh. */
    static void pull(RecyclerView list) {
        // Starts at the top so a downward drag pulls past it.
        list.scrollToPosition(0);
        settle(100);
        drag(list, list.getHeight() / 2f);
    }

    /** A slow drag by dy pixels that ends at rest (no fling). */
    static void drag(RecyclerView list, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture is centred on the list: for dy = −300 it runs from 150 px below the centre
        // to 150 px above it.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f - dy / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 50 ms apart spread the distance evenly.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // Repeats the end point 1.5 s later, so the speed at release is zero and no fling follows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(100);
    }

    /** A finger tap at the middle of the view, dispatched from its window's root as a touch is. */
    static void tap(View view) {
        // Every ancestor sitting directly in a RecyclerView is scrolled first, which handles rows
        // nested inside rows.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {  // the row is scrolled to the list's upper part, clear of buttons over it
                int[] at = new int[2], list = new int[2];
                view.getLocationInWindow(at);
                ((View) v.getParent()).getLocationInWindow(list);
                ((RecyclerView) v.getParent()).scrollBy(0, at[1] - list[1] - ((View) v.getParent()).getHeight() / 4);
                settle(50);
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, as the root view receives touches.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the root, so whichever view lies on top at that point gets the touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Released 50 ms later, too short to count as a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(50);
    }

    /** The screen sent a signed-out user to LoginActivity, for request 1001. */
    static void assertSentToSignIn(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library puts the index of a
        // requesting fragment in the high bits.
        assertEquals(1001, started.requestCode & 0xffff);
    }

    /** The stand-in's like count of the note, as the note page reads it. */
    static int likes(String noteId) {
        // Read as user 10001; getIntValue gives 0 when the field is absent.
        return JSON.parseObject(call("10001", "GET", "community/note/" + noteId, null)).getIntValue("likeCount");
    }

    /** The list's row (a child of the list) that shows the text, below the list's headers. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so the row must be on screen; positions 0 and 1 are
        // skipped as headers.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildAdapterPosition(child) >= 2 && withText(child, text) != null) return child;
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The picture of the home card that carries this label. */
    static View card(View label) {
        // The my_elated picture that is a sibling of the label under the same parent.
        return ((View) label.getParent()).findViewById(R.id.my_elated);
    }

    /** The first visible view of the type under the activity's window. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        // Starts from each touchable view and climbs its ancestors, so a view of the type that is
        // not itself touchable is still found.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (type.isInstance(v) && v.isShown()) return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
