/*
 * Drives the drama-list pages end to end under Robolectric. Each test signs a user in, then opens
 * either the inventory tab or a list page directly. It clicks through the real views and waits on
 * the texts, toasts and started activities. The static helpers here open a list page by id and
 * flag, find its RecyclerView and feed the app a WeChat share reply. The row, item, popup and
 * waiting helpers come from InventoryJobsTest. When one page opens another and must see its
 * result, the test passes the result back by hand with receiveResult, so that the opener's reload
 * can be checked.
 */
package com.velvenia.neets.activity.inventory;

import static com.velvenia.neets.activity.inventory.InventoryJobsTest.choose;
import static com.velvenia.neets.activity.inventory.InventoryJobsTest.inventoryTab;
import static com.velvenia.neets.activity.inventory.InventoryJobsTest.item;
import static com.velvenia.neets.activity.inventory.InventoryJobsTest.row;
import static com.velvenia.neets.activity.inventory.InventoryJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.detail.VideoDetailJobsTest;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.views.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A list's page, and creating, editing and deleting lists. */
@Config(qualifiers = "w360dp-h1600dp")
public class DramaSheetJobsTest extends AppTest {

    /**
     * The list id and flag travel as the "ID" and "FLG" extras. Tests that open a list directly
     * pass flag "1", while the share link checked below carries flag=2 for the owner's list.
     */
    static DramaSheetActivity sheet(String id, String flag) {
        return launch(DramaSheetActivity.class, new Intent(context(), DramaSheetActivity.class).putExtra("ID", id).putExtra("FLG", flag));
    }

    static RecyclerView list(DramaSheetActivity sheet) {
        return sheet.findViewById(R.id.drama_sheet_list);
    }

    /** WeChat answering a share, as it starts the app's WXEntryActivity. */
    static void weChatAnswersShare(int errCode) {
        // Builds the reply the SDK delivers after a share. errCode 0 is the success code the test
        // passes, and toBundle writes the reply's fields into the extras.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The extras copy what an incoming SDK message holds: command type 2, the sending package,
        // the content string and an SDK version. The same content, version and package are passed
        // on to fill _mmessage_checksum.
        String content = "weixin://sendresp", wx = "com.tencent.mm";
        launch(WXEntryActivity.class, new Intent(context(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 2)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wx)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, wx)));
    }

    @Test
    public void theOwnersListPageShowsItsHeaderAndItemsAndIsWorkedOn() throws Exception {
        signIn("10001");
        // Eleven videos go into list 303. With the two the list already holds, that gives the 13
        // records the header expects and a list long enough to need a second page.
        for (String video : new String[]{"1", "3", "4", "5", "7", "8", "9", "10", "11", "12", "13"}) {
            VideoDetailJobsTest.api("POST", "col-videos/add-item", "10001", "{\"colId\":\"303\",\"videoId\":\"" + video + "\"}");
        }
        // The frame is built through a controller rather than launch, so that frame.newIntent can
        // later hand the add-video intent to this same activity.
        ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class).setup();
        MainFrameActivity main = frame.get();
        main.findViewById(R.id.activity_main_inventory).performClick();
        shows("the created lists", () -> texts(row(main, 1)), "我的追剧单");
        ((View) withText(row(main, 1), "我的追剧单").getParent()).performClick();
        DramaSheetActivity sheet = follow(main, DramaSheetActivity.class);
        shows("the header and items", () -> texts(sheet), "我的追剧单 | @追剧小能手 | 已有1收藏 | 今年在追的剧 | 分享 | 13条记录 | 添加视频",
                "云中书", "田园小院 | 连载中 | 下饭");
        // Each try scrolls another 1000 pixels until a title from the end of the list appears.
        // Reaching the end makes the page load its next page.
        waitUntil("the second page at the end of the list", () -> {
            list(sheet).scrollBy(0, 1000);
            return texts(list(sheet)).contains("极地四季");
        });
        // Scrolling back in 200-pixel steps until the add-video text shows up inside the list
        // shows that the header is the RecyclerView's first row.
        waitUntil("the top of the list, scrolled back", () -> {
            list(sheet).scrollBy(0, -200);
            return texts(list(sheet)).contains("添加视频");
        });
        // After jumping to the top and settling, the first item must still be there, so loading
        // the later page has to add rows rather than replace them.
        list(sheet).scrollToPosition(0);
        settle(100);
        assertTrue(texts(sheet), texts(sheet).contains("田园小院 | 连载中 | 下饭"));

        // The header background opens the details page, which joins the same header facts in its
        // own layout.
        sheet.findViewById(R.id.header_background_iamge).performClick();
        DramaSheetDetailActivity about = follow(sheet, DramaSheetDetailActivity.class);
        assertTrue(texts(about), texts(about).contains("我的追剧单 | @追剧小能手 | 已有1收藏  13条记录 | 今年在追的剧"));

        // Each deletion goes through the row's more popup, and the record count drops from 13 to
        // 12 and then to 11.
        item(list(sheet), "田园小院").findViewById(R.id.drama_sheet_detail_more).performClick();
        choose("删除");
        shows("the item removed", () -> lastToast() + " / " + texts(sheet), "删除条目成功", "12条记录");
        assertFalse(texts(sheet).contains("田园小院"));
        item(list(sheet), "云中书").findViewById(R.id.drama_sheet_detail_more).performClick();
        choose("删除");
        shows("the second item removed", () -> texts(sheet), "11条记录");

        sheet.findViewById(R.id.linearLayout_share).performClick();
        SharePopWindow share = (SharePopWindow) InventoryJobsTest.popup();
        // The share link carries list id 303 and flag 2. After the WeChat target is clicked, the
        // simulated reply with errCode 0 must raise the success toast.
        assertEquals("http://app.example/colvideolist/?colId=303&flag=2", share.Url);
        share.getContentView().findViewById(R.id.image_share_wechat).performClick();
        weChatAnswersShare(0);
        shows("WeChat's answer", () -> lastToast(), "分享成功");

        // Adding videos opens no new page. It sends an intent to MainFrameActivity, and delivering
        // that intent must select the category tab.
        sheet.findViewById(R.id.text_add_video).performClick();
        Intent addVideos = shadowOf(sheet).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), addVideos.getComponent().getClassName());
        frame.newIntent(addVideos);
        assertTrue(main.findViewById(R.id.activity_main_category).isSelected());
    }

    @Test
    public void listsAreCreatedEditedAndDeletedAndThePagesShowingThemFollow() {
        MainFrameActivity main = inventoryTab("10001");
        shows("the created lists", () -> texts(row(main, 1)), "全部(1)");
        withText(row(main, 1), "全部(1)").performClick();
        AllDramaSheetActivity all = follow(main, AllDramaSheetActivity.class);
        shows("the created lists", () -> texts(all), "我的追剧单");
        // Deleting the only created list empties the all-lists page and turns the tab's created
        // row into the create prompt.
        item(all.findViewById(R.id.all_drama_recycler), "我的追剧单").findViewById(R.id.btn_delete).performClick();
        shows("the list deleted", () -> lastToast() + " / " + texts(all), "删除成功", "还没有清单");
        shows("the tab's prompt", () -> texts(row(main, 1)), "我的清单 | (创建清单)");

        withText(row(main, 1), "(创建清单)").performClick();
        CreateNewDramaActivity create = follow(main, CreateNewDramaActivity.class);
        ((EditText) create.findViewById(R.id.ed_title)).setText("周末补剧");
        ((EditText) create.findViewById(R.id.ed_remark)).setText("攒着周末看");
        withText(create, "保存").performClick();
        // Saving finishes the create page, and the tab row must pick up the new list without being
        // reopened.
        waitUntil("created", create::isFinishing);
        assertEquals("创建成功", lastToast());
        shows("the tab's new list", () -> texts(row(main, 1)), "全部(1) | 周末补剧");

        withText(row(main, 1), "全部(1)").performClick();
        AllDramaSheetActivity lists = follow(main, AllDramaSheetActivity.class);
        shows("the new list", () -> texts(lists), "周末补剧");
        item(lists.findViewById(R.id.all_drama_recycler), "周末补剧").findViewById(R.id.item_content).performClick();
        // peek leaves the intent queued so follow can still open the list page. The kept intent is
        // needed later to route the list page's result back to this opener.
        Intent opening = shadowOf(lists).peekNextStartedActivity();
        DramaSheetActivity sheet = follow(lists, DramaSheetActivity.class);
        shows("the new list", () -> texts(sheet), "周末补剧 | @追剧小能手 | 已有0收藏 | 攒着周末看");
        sheet.findViewById(R.id.image_right_more).performClick();
        choose("编辑清单");
        Intent editing = shadowOf(sheet).peekNextStartedActivity();
        EditDramaSheetActivity edit = follow(sheet, EditDramaSheetActivity.class);
        EditText title = edit.findViewById(R.id.ed_title);
        assertEquals("周末补剧", title.getText().toString());
        title.setText("周末必看");
        withText(edit, "保存").performClick();
        waitUntil("saved", edit::isFinishing);
        assertEquals("修改成功", lastToast());
        // Robolectric does not hand results back by itself, so the editor's result code is given
        // to the list page by hand. That result is what makes the header reload with the new
        // title.
        shadowOf(sheet).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        shows("the header reloaded", () -> texts(sheet), "周末必看 | @追剧小能手");
        sheet.findViewById(R.id.image_right_more).performClick();
        choose("编辑清单");
        // Reopening the editor must prefill the new title, so the list page passes on its current
        // title, not the one it was opened with.
        assertEquals("周末必看", ((EditText) follow(sheet, EditDramaSheetActivity.class).findViewById(R.id.ed_title)).getText().toString());
        shows("the tab's renamed list", () -> texts(row(main, 1)), "全部(1) | 周末必看");
        // The list page's result goes back to the all-lists page, which must rename its row. The
        // result intent carries the new title under "name".
        shadowOf(lists).receiveResult(opening, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        shows("the opener's renamed list", () -> texts(lists), "周末必看");
        assertEquals("周末必看", shadowOf(sheet).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void theAddToListPopupFollowsANewList() {
        signIn("10001");
        VideoDetailActivity detail = launch(VideoDetailActivity.class, new Intent(context(), VideoDetailActivity.class).putExtra("VideoId", "1"));
        shows("the detail", () -> texts(detail), "长街夜行");
        // The collect button on a video's detail page opens the add-to-list popup.
        detail.findViewById(R.id.linearLayout_clocted).performClick();
        shows("the user's lists", () -> texts(InventoryJobsTest.popup().getContentView()), "我的追剧单");
        InventoryJobsTest.popup().getContentView().findViewById(R.id.view_add_new).performClick();
        CreateNewDramaActivity create = follow(detail, CreateNewDramaActivity.class);
        ((EditText) create.findViewById(R.id.ed_title)).setText("周末补剧");
        withText(create, "保存").performClick();
        // The popup is fetched fresh on each try, so this passes once the latest popup lists the
        // new list beside the old one.
        shows("the popup reloaded", () -> texts(InventoryJobsTest.popup().getContentView()), "周末补剧", "我的追剧单");
    }

    @Test
    public void collectingAsksASignedOutUserToSignInAndIsNotRepeatedTooFast() {
        // When signed out, collecting opens LoginActivity instead of acting.
        DramaSheetActivity signedOut = sheet("301", "1");
        shows("the list", () -> texts(signedOut), "宅家必看 | @影评人阿青 | 已有1收藏");
        signedOut.findViewById(R.id.linear_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        signIn("10001");
        DramaSheetActivity sheet = sheet("301", "1");
        shows("the collected list", () -> texts(sheet), "已收藏");
        sheet.findViewById(R.id.linear_collect).performClick();
        shows("uncollected", () -> lastToast() + " / " + texts(sheet), "取消收藏成功", "收藏 | 分享");
        // Uncollecting leaves result code 300 for whichever page opened this one.
        assertEquals(300, shadowOf(sheet).getResultCode());
        // A second click straight after is refused with the too-frequent toast.
        sheet.findViewById(R.id.linear_collect).performClick();
        assertEquals("点击不能太频繁哦", lastToast());

        // User 10002 created list 301, so collecting it is refused and the button never shows the
        // collected state.
        signIn("10002");
        DramaSheetActivity own = sheet("301", "1");
        shows("the own list", () -> texts(own), "宅家必看 | @影评人阿青");
        own.findViewById(R.id.linear_collect).performClick();
        shows("the refusal", () -> lastToast(), "不能收藏自己创建的清单");
        assertFalse(texts(own), texts(own).contains("已收藏"));
    }

    @Test
    public void aListNeedsATitleAndAMissingListIsRefused() {
        signIn("10001");
        CreateNewDramaActivity create = launch(CreateNewDramaActivity.class);
        ((EditText) create.findViewById(R.id.ed_title)).setText("  ");
        withText(create, "保存").performClick();
        assertEquals("清单名称不能为空", lastToast());
        assertFalse(create.isFinishing());

        EditDramaSheetActivity edit = launch(EditDramaSheetActivity.class, new Intent(context(), EditDramaSheetActivity.class)
                .putExtra("ID", "303").putExtra("Title", "我的追剧单"));
        ((EditText) edit.findViewById(R.id.ed_title)).setText("");
        withText(edit, "保存").performClick();
        assertEquals("清单名称不能为空", lastToast());
        assertFalse(edit.isFinishing());

        // A list id with no list behind it gives a refusal toast, and its share button then opens
        // no popup.
        DramaSheetActivity missing = sheet("999", "1");
        shows("the refusal", () -> lastToast(), "清单不存在");
        missing.findViewById(R.id.linearLayout_share).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
