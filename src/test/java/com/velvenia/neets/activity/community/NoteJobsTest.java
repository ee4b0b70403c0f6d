/*
 * Robolectric tests drive the note screen end to end: each test seeds or reads data with `call` as
 * a user id, opens NoteActivity with an intent built from the fetched note, waits for the views to
 * show the expected text, taps controls, and checks both the screen and the stored data. Sign-in
 * state set by `signIn` decides whether a control acts or sends the user to sign in. The static
 * helpers below are also used by PublishJobsTest. `sharePopup` and `report` read the latest popup
 * window, and `weChatAnswers` and `tapText` answer what the last tap started, so each must run
 * right after the tap that opens or starts what it reads.
 */
package com.velvenia.neets.activity.community;

import static com.velvenia.neets.activity.community.CommunityJobsTest.at;
import static com.velvenia.neets.activity.community.CommunityJobsTest.atEnd;
import static com.velvenia.neets.activity.community.CommunityJobsTest.call;
import static com.velvenia.neets.activity.community.CommunityJobsTest.pull;
import static com.velvenia.neets.activity.community.CommunityJobsTest.row;
import static com.velvenia.neets.activity.community.CommunityJobsTest.scrollToEnd;
import static com.velvenia.neets.activity.community.CommunityJobsTest.tap;
import static com.velvenia.neets.activity.community.CommunityJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.views.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The note page: the note and its comments, replies, deleting, reporting and sharing. */
@Config(qualifiers = "w360dp-h760dp")
public class NoteJobsTest extends AppTest {

    @Test
    public void notePageShowsTheNoteItsVideoAndPagedCommentsAndAGoneNotesMessage() throws Exception {
        // Ten comments are posted before the page opens, so the list spans more than one page: the
        // first load ends with the first of them, and "我也哭了" appears at the end only after
        // scrolling loads the next page.
        for (int i = 1; i <= 10; i++) call("10003", "POST", "community/note/2001/comment", "{\"content\":\"第" + i + "条评论\"}");
        NoteActivity note = open("2001");
        waitUntil("the note", () -> texts(note).contains("云中书第18集看哭了"));
        assertTrue(texts(note).contains("影评人阿青"));
        assertTrue(texts(note).contains("#追剧日常"));
        assertTrue(texts(note).contains("藏书阁那场戏太好哭了"));
        assertEquals("云中书", text(note, R.id.vide_name));
        WebView page = note.findViewById(R.id.webview);
        // The note's images are shown by a local HTML page that reads them through the JavaScript
        // interface named "load"; invoking its `disply` method reflectively returns what the page
        // would receive, which must name the note's image file.
        assertEquals("file:///android_asset/imageview.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("load");
        assertTrue(bridge.getClass().getMethod("disply").invoke(bridge).toString().contains("note-2001-1.png"));

        // Tapping the video card starts the video screen with the note's video id passed as a
        // String extra, not an int.
        tap(note.findViewById(R.id.my_cardview));
        Intent video = shadowOf(note).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("VideoId"));

        RecyclerView comments = note.findViewById(R.id.mRecyclerView);
        waitUntil("the first page of comments", () -> atEnd(comments, "第1条评论"));
        scrollToEnd(comments);
        waitUntil("the second page", () -> atEnd(comments, "我也哭了"));
        // This comment is added after the page has loaded, so it can only reach position 2 through
        // the pull-to-refresh reload.
        call("10003", "POST", "community/note/2001/comment", "{\"content\":\"刷新后的评论\"}");
        pull(comments);
        waitUntil("the reloaded note", () -> at(comments, 2, "刷新后的评论"));
        bridge.getClass().getMethod("disply").invoke(bridge);  // the reloaded page asks for its images again
        // Opening the big-image dialog at index "0" for the note's single image gives the pager
        // label "1/1".
        bridge.getClass().getMethod("showBigImg", String.class, String.class).invoke(bridge, "http://app.example/images/note-2001-1.png", "0");
        assertEquals("1/1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.util_image_pager_index));

        // Opening note 9999 must end in the deleted-note message rather than a note body.
        NoteActivity gone = open("9999");
        waitUntil("the stand-in's message", () -> "该帖子已被删除".equals(text(gone, R.id.tv_empty_info)));
        // Even once signed in, the share button on a deleted note must not open the share sheet.
        signIn("10002");
        tap(gone.findViewById(R.id.img_share));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopWindow);
    }

    @Test
    public void commentReplyLikeDeleteAndReportOnTheNotePage() {
        signIn("10003");
        NoteActivity note = open("2002");
        RecyclerView comments = note.findViewById(R.id.mRecyclerView);
        waitUntil("the comments", () -> at(comments, 2, "推荐《迷雾之城》，看完不后悔"));
        // An empty box is refused with a toast before anything is sent.
        tap(note.findViewById(R.id.tv_release));
        assertEquals("内容不能为空哟!", lastToast());
        EditText box = note.findViewById(R.id.ed_pl);
        box.setText("我也想知道");
        tap(note.findViewById(R.id.tv_release));
        waitUntil("the comment", () -> "评论成功".equals(lastToast()) && at(comments, 2, "我也想知道"));

        // Tapping a comment's text turns the box into a reply to that comment's author, which
        // shows in its hint.
        tap(withText(row(comments, "推荐《迷雾之城》，看完不后悔"), "推荐《迷雾之城》，看完不后悔"));
        assertEquals("回复:影评人阿青", box.getHint().toString());
        box.setText("谢谢推荐");
        tap(note.findViewById(R.id.tv_release));
        // One reply added to a comment that had two makes its link read "查看全部3条评论".
        waitUntil("the reply", () -> at(comments, 3, "查看全部3条评论"));
        // Tapping the link inside an existing reply's text targets that reply's author instead of
        // the comment's.
        tapText(row(comments, "推荐《迷雾之城》，看完不后悔"), "谢谢，马上去看");
        assertEquals("回复:追剧小能手", box.getHint().toString());
        box.setText("不客气");
        tap(note.findViewById(R.id.tv_release));
        // The stored sub-reply must carry the name it answered, read back through the all-replies
        // endpoint.
        waitUntil("the sub-reply", () -> spread("2002", "3001").contains("\"repliedName\":\"追剧小能手\",\"content\":\"不客气\""));

        // The like raises the comment's count to 2 both on screen and in the stored comment.
        tap(row(comments, "推荐《迷雾之城》，看完不后悔").findViewById(R.id.re_like));
        waitUntil("the comment's like", () -> "2".equals(text(row(comments, "推荐《迷雾之城》，看完不后悔"), R.id.tv_like)));
        assertTrue(spread("2002", "3001").contains("\"likeCount\":2"));

        // On the signed-in user's own comment the menu offers "删除"; the comment must vanish from
        // the list and from the note the server returns.
        tap(row(comments, "我也想知道").findViewById(R.id.img_fx));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        waitUntil("the deleted comment", () -> !texts(comments).contains("我也想知道"));
        assertFalse(call("10003", "GET", "community/note/2002", null).contains("我也想知道"));

        // On another user's comment the same menu offers "举报"; the stored report records the
        // comment kind, its id and a flag derived from the two ticked reasons.
        tap(row(comments, "推荐《迷雾之城》，看完不后悔").findViewById(R.id.img_fx));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        report("引起不适", "广告传销");
        waitUntil("the report", () -> "举报成功".equals(lastToast()));
        assertTrue(call("10003", "GET", "__stub/reports", null).contains("\"kind\":\"comment\",\"resourceId\":\"3001\",\"reasonFlag\":\"9\""));
    }

    @Test
    public void theAuthorDeletesAnOwnNoteFromItsListsAndAnotherUsersNoteIsReported() {
        // User 10001 is the note's author, so the note page's report button offers deletion.
        signIn("10001");
        MainFrameActivity main = launch(MainFrameActivity.class);
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        waitUntil("the feed", () -> at(feed, 5, "求推荐悬疑剧"));
        tap(row(feed, "求推荐悬疑剧").findViewById(R.id.tv_abstract));
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        RecyclerView notes = topic.findViewById(R.id.mRecyclerView);
        waitUntil("the topic's notes", () -> at(notes, 2, "求推荐悬疑剧"));
        tap(row(notes, "求推荐悬疑剧").findViewById(R.id.linear_layout));
        NoteActivity note = follow(topic, NoteActivity.class);
        waitUntil("the note", () -> texts(note).contains("最近剧荒"));
        tap(note.findViewById(R.id.img_report));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // A successful delete finishes the note page.
        waitUntil("the delete", () -> "删除成功".equals(lastToast()) && note.isFinishing());
        assertTrue(call("10001", "GET", "community/note/2002", null).contains("该帖子已被删除"));
        // Both the topic page and the feed drop the deleted note without a manual refresh; in the
        // feed the next note moves up into position 5.
        waitUntil("the topic page without it", () -> !texts(notes).contains("求推荐悬疑剧"));
        waitUntil("the feed without it", () -> !at(feed, 5, "求推荐悬疑剧") && at(feed, 5, "云中书第18集看哭了"));

        NoteActivity other = open("2001");
        waitUntil("the note", () -> texts(other).contains("藏书阁"));
        tap(other.findViewById(R.id.img_report));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        // A report on a note stores kind "note", and the reason text joins the ticked reasons with
        // a comma.
        report("引起不适", "政治反动");
        waitUntil("the report", () -> "举报成功".equals(lastToast()));
        assertTrue(call("10001", "GET", "__stub/reports", null).contains("\"kind\":\"note\",\"resourceId\":\"2001\",\"reasonFlag\":\"3\",\"reason\":\"引起不适,政治反动\""));
    }

    @Test
    public void sharingToWeChatQqOrWeiboRaisesTheShareCountWhenTheShareComesBack() {
        signIn("10002");
        // The activity is built through a controller so that Weibo's answer can later be delivered
        // with `newIntent`.
        ActivityController<NoteActivity> page = Robolectric.buildActivity(NoteActivity.class, intentFor("2001")).setup();
        NoteActivity note = page.get();
        // The note starts with a share count of 2, and each counted share adds one: 3, 4, then 5.
        waitUntil("the note", () -> "2".equals(text(note, R.id.tv_share)));
        tap(note.findViewById(R.id.img_share));
        sharePopup().findViewById(R.id.image_share_wechat).performClick();
        // An answer with errCode 0 reaches the app through WXEntryActivity and counts as a share.
        weChatAnswers(0);
        waitUntil("the WeChat share counted", () -> "3".equals(text(note, R.id.tv_share)));
        assertEquals("分享成功", lastToast());

        tap(note.findViewById(R.id.img_share));
        sharePopup().findViewById(R.id.image_share_QQ).performClick();
        // QQ's answer arrives as an activity result under Tencent's share request code with
        // "complete" as the result.
        shadowOf(note).callOnActivityResult(Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESULT, "complete"));
        waitUntil("the QQ share counted", () -> "4".equals(text(note, R.id.tv_share)));

        tap(note.findViewById(R.id.img_share));
        sharePopup().findViewById(R.id.image_share_weibo).performClick();
        // A cancelled Weibo share must leave the count at 4; settling a second gives any request
        // time to land before the check.
        page.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_CANCEL));
        settle(1000);
        assertEquals("4", text(note, R.id.tv_share));
        tap(note.findViewById(R.id.img_share));
        sharePopup().findViewById(R.id.image_share_weibo).performClick();
        page.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_SUCCESS));
        waitUntil("the Weibo share counted", () -> "5".equals(text(note, R.id.tv_share)));
        // The server's stored count must match the 5 shown on screen.
        assertEquals("5", JSON.parseObject(call("10002", "GET", "community/note/2001", null)).getString("shareCount"));
    }

    @Test
    public void allRepliesPageShowsPagesLikesRepliesAndRefreshesTheNoteOnReturn() {
        // Eleven replies on top of the comment's two existing ones make 13, the number the
        // comment's link shows.
        for (int i = 1; i <= 11; i++) call("10002", "POST", "community/comment/2002/3001/reply", "{\"content\":\"第" + i + "条回复\"}");
        signIn("10003");
        NoteActivity note = open("2002");
        RecyclerView comments = note.findViewById(R.id.mRecyclerView);
        waitUntil("the comment", () -> at(comments, 2, "查看全部13条评论"));
        tap(withText(row(comments, "推荐《迷雾之城》，看完不后悔"), "查看全部13条评论"));
        // The all-replies page is started for a result so that the note page can refresh when it
        // comes back.
        Intent toAll = shadowOf(note).getNextStartedActivityForResult().intent;
        CommentAllActivity all = launch(CommentAllActivity.class, toAll);
        RecyclerView replies = all.findViewById(R.id.mRecyclerView);
        // The comment heads the page and its replies are paged: the first load ends at "第8条回复" and
        // scrolling loads up to "第11条回复".
        waitUntil("the comment and its first replies", () -> texts(all).contains("推荐《迷雾之城》，看完不后悔") && atEnd(replies, "第8条回复"));
        scrollToEnd(replies);
        waitUntil("the last replies", () -> atEnd(replies, "第11条回复"));

        at(replies, 0, "");
        tap(all.findViewById(R.id.re_like));
        waitUntil("the like", () -> "2".equals(text(all, R.id.tv_like)));
        EditText box = all.findViewById(R.id.ed_pl);
        box.setText("同意楼上");
        tap(all.findViewById(R.id.tv_release));
        waitUntil("the reply", () -> "评论成功".equals(lastToast()) && atEnd(replies, "同意楼上"));
        at(replies, 2, "谢谢，马上去看");
        tap(row(replies, "谢谢，马上去看"));
        assertEquals("回复:追剧小能手", box.getHint().toString());
        box.setText("你也去看");
        tap(all.findViewById(R.id.tv_release));
        // A reply to a reply is shown as "回复 name: text" at the end of the list.
        waitUntil("the reply to the reply", () -> atEnd(replies, "回复 追剧小能手: 你也去看"));
        assertTrue(spread("2002", "3001").contains("\"likeCount\":2"));

        tap(all.findViewById(R.id.img_back));
        assertTrue(all.isFinishing());
        // The all-replies page's result code is handed to the note page by hand; 13 replies plus
        // the 2 added here make the link read "查看全部15条评论".
        shadowOf(note).receiveResult(toAll, shadowOf(all).getResultCode(), null);
        waitUntil("the note refreshed", () -> at(comments, 2, "查看全部15条评论"));
    }

    @Test
    public void signedOutUsersAreSentToSignInAndARefusedCommentShowsTheStandInsMessage() {
        // No user is signed in for this test.
        NoteActivity note = open("2002");
        RecyclerView comments = note.findViewById(R.id.mRecyclerView);
        waitUntil("the comments", () -> at(comments, 2, "推荐《迷雾之城》，看完不后悔"));
        View comment = row(comments, "推荐《迷雾之城》，看完不后悔");
        // Each control that needs a user must send a signed-out user to sign-in instead of acting.
        for (View button : new View[]{comment.findViewById(R.id.re_like), comment.findViewById(R.id.img_fx), note.findViewById(R.id.img_report),
                note.findViewById(R.id.img_share), note.findViewById(R.id.ed_pl), note.findViewById(R.id.tv_release)}) {
            if (button instanceof EditText) tap(button);  // the first tap on the box only focuses it
            tap(button);
            CommunityJobsTest.assertSentToSignIn(note);
        }
        at(comments, 0, "");
        tap(note.findViewById(R.id.img_like));
        CommunityJobsTest.assertSentToSignIn(note);
        // The refused like must leave the stored count at 1.
        assertTrue(call("10001", "GET", "community/note/2002", null).contains("\"likeCount\":1"));

        signIn("10003");
        // The note is deleted after the page loaded, so the comment is refused with the
        // deleted-note message.
        call("10001", "DELETE", "community/note/2002", null);
        ((EditText) note.findViewById(R.id.ed_pl)).setText("还在吗");
        tap(note.findViewById(R.id.tv_release));
        waitUntil("the refusal", () -> "该帖子已被删除".equals(lastToast()));
    }

    /** The note page as a feed row opens it. */
    static NoteActivity open(String noteId) {
        return launch(NoteActivity.class, intentFor(noteId));
    }

    /**
     * The note is fetched as user 10001 and turned into the bean a feed row would pass; a response
     * containing "extension" is not parsed, and then only the id is set on an empty bean.
     */
    static Intent intentFor(String noteId) {
        String json = call("10001", "GET", "community/note/" + noteId, null);
        PostBean.ListBean bean = json.contains("extension") ? new PostBean.ListBean() : JSON.parseObject(json, PostBean.ListBean.class);
        bean.setId(Integer.parseInt(noteId));
        Intent intent = new Intent(context(), NoteActivity.class);
        intent.putExtra("listBean", bean);
        intent.putExtra("position", 0);
        return intent;
    }

    /** The replies under a comment, as the all-replies page reads them. */
    static String spread(String noteId, String commentId) {
        // pageSize=100 fetches every reply in a single page, so any reply added by a test is in
        // the one string.
        return call("10001", "GET", "community/note/comment/spread/" + noteId + "/" + commentId + "?pageSize=100", null);
    }

    /** A tap on the part of the text view (under the row) that shows the text: its link runs. */
    static void tapText(View root, String part) {
        for (TextView view : textViews(root)) {
            String all = view.getText().toString();
            // Only styled text can hold links, so plain text views are passed over even when they
            // contain the part.
            if (!all.contains(part) || !(view.getText() instanceof Spanned)) continue;
            int at = all.indexOf(part);
            // The spans covering the first character of the part are read, and the last of them
            // runs; if none covers it the empty array makes this throw.
            ClickableSpan[] links = ((Spanned) view.getText()).getSpans(at, at + 1, ClickableSpan.class);
            links[links.length - 1].onClick(view);
            settle(50);
            return;
        }
        throw new AssertionError("no link shows \"" + part + "\"");
    }

    /**
     * Collects the root and every TextView beneath it in depth-first order, parents before
     * children.
     */
    static List<TextView> textViews(View root) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(textViews(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The share sheet that is showing. */
    static View sharePopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails unless the newest popup is the share sheet and is showing.
        assertTrue(popup instanceof SharePopWindow && popup.isShowing());
        return popup.getContentView();
    }

    /** WeChat answering a share, as it starts the app's WXEntryActivity. */
    static void weChatAnswers(int errCode) {
        // The response is written into a Bundle in the form WXEntryActivity reads back, and
        // errCode decides success.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The token, command type, content, SDK version and package extras go with the response;
        // the checksum extra is computed from the same content, version 1 and package given here.
        String content = "weixin://sendresp", wx = "com.tencent.mm";
        launch(WXEntryActivity.class, new Intent(context(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 2)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wx)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wx)));
    }

    /** Ticks the reasons in the open report popup and submits it. */
    static void report(String... reasons) {
        // Each reason and then "提交" is found by its text inside the latest popup and clicked in
        // order.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String reason : reasons) withText(popup, reason).performClick();
        withText(popup, "提交").performClick();
        settle(50);
    }
}
