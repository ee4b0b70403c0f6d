/*
 * Robolectric tests drive MainFrameActivity and the screens it hands off to through clicks, key
 * events, broadcasts and service starts, then check what was started, stored through SPUtils or
 * shown. Most tests begin with start(), which waits until the community feed's text is on screen
 * and the audit flag reads true, so later steps act on a loaded screen. Pushes go in through
 * broadcast() and come out through routed(). Started intents are popped one at a time from the
 * application's shadow queue, so a test must drain that queue or account for every earlier start
 * before it reads the one it wants.
 */
package com.velvenia.neets.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.ServiceThread;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.CommunityNewFragment;
import com.velvenia.neets.activity.community.NoticeCenterActivity;
import com.velvenia.neets.activity.community.ReplyNoticeActivity;
import com.velvenia.neets.activity.detail.ProblemWebviewActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.MyFragment;
import com.velvenia.neets.activity.search.SearchResultActivity;
import com.velvenia.neets.activity.search.SearchVideoActivity;
import com.velvenia.neets.activity.search.UnAuditSeachActivity;
import com.velvenia.neets.huaweiPush.OpenClickActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.testing.AppTest;
import com.velvenia.neets.testing.Backend;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.views.upgrade.UpgradeDialogMgr;
import com.velvenia.neets.views.upgrade.UpgradeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipFile;

import cn.jpush.android.api.JPushInterface;
import q.rorbin.badgeview.QBadgeView;

/** The main frame's jobs: tabs, audit switch, push routing, unread badge, upgrade, back to exit, statistics. */
public class MainFrameJobsTest extends AppTest {

    /**
     * The five bottom-bar tab ids, in layout order; assertOnlySelected checks only these, so a tab
     * missing here goes unchecked.
     */
    private static final int[] TABS = {R.id.activity_main_discovery, R.id.activity_main_community,
            R.id.activity_main_category, R.id.activity_main_inventory, R.id.activity_main_my};

    /** The launcher, once it shows the community tab and has stored the audit state it asks on start. */
    private static ActivityController<MainFrameActivity> start() {
        // setup() takes the activity through create, start and resume; the two waits that follow
        // cover content that arrives later.
        ActivityController<MainFrameActivity> main = Robolectric.buildActivity(MainFrameActivity.class).setup();
        waitUntil("the community tab", () -> texts(main.get()).contains("最新帖子"));
        // Passes only once the stored flag reads true, so a run where the audit state stays false
        // or is never written fails here rather than in a later assertion.
        waitUntil("the audit state", () -> SPUtils.readBoolean(context(), "AuditState"));
        return main;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void assertOnlySelected(MainFrameActivity main, int tab) {
        // Each tab's selected state must equal whether it is the given tab; the resource entry
        // name identifies the failing tab in the message.
        for (int id : TABS) assertEquals(main.getResources().getResourceEntryName(id), id == tab, main.findViewById(id).isSelected());
    }

    private static Intent nextStarted(Class<?> type) {
        // Each call pops the oldest recorded start, so two calls in a row read two different
        // starts; null when none are left becomes a failure naming the expected class.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void broadcast(String action, String extra) {
        // setPackage keeps delivery inside this app, and the payload goes under
        // JPushInterface.EXTRA_EXTRA, the key the push receivers read custom fields from.
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        settle(0);
    }

    /**
     * A push that opens the main frame, which opens what the push names: the running one (singleTask) gets
     * the intent, or, with none running, a new one starts with it.
     */
    private static Intent routed(ActivityController<MainFrameActivity> main, Runnable push, Class<?> page) {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The queue was emptied just above, so the first start recorded after this runs is the one
        // the push caused.
        push.run();
        // The push must first start the main frame, which then does the routing.
        Intent intent = nextStarted(MainFrameActivity.class);
        // A running activity receives the intent through newIntent; a null controller means the
        // not-running case, so a fresh activity is launched with it.
        if (main != null) main.newIntent(intent);
        else launch(MainFrameActivity.class, intent);
        // The page the main frame started for the push's content.
        return nextStarted(page);
    }

    private static Dialog upgradeOffer() {
        // The offer appears some time after start, so it is polled; getLatestDialog is the most
        // recently created dialog.
        waitUntil("the upgrade offer", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean badged(View target) {
        // The badge is looked for among the children of the parent's overlay; the overlay's
        // children live in its internal mOverlayViewGroup field, which is read by reflection.
        ViewGroup overlay = ReflectionHelpers.getField(((ViewGroup) target.getParent()).getOverlay(), "mOverlayViewGroup");
        // Any QBadgeView child counts as a badge, whatever number it shows.
        for (int i = 0; i < overlay.getChildCount(); i++) if (overlay.getChildAt(i) instanceof QBadgeView) return true;
        return false;
    }

    private static <T extends Fragment> T fragment(MainFrameActivity main, Class<T> type) {
        // First fragment of the type in the support fragment manager; throws if none has been
        // added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String searchOpens(String keyword) {
        SearchVideoActivity search = launch(SearchVideoActivity.class);
        EditText input = search.findViewById(R.id.public_searchEditText);
        input.setText(keyword);
        // Fires the IME search action the way the keyboard's search key does, which runs the
        // editor listener the activity registered.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Fails with a NullPointerException if the search started nothing.
        return shadowOf(search).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTabShowsItsFragmentAndMarksOnlyItself() {
        // The stored user's nickname is the text the My tab is expected to show.
        User user = signIn("10001");
        user.setNickName("追剧小能手");
        SPUtils.setObject(context(), "user", user);
        MainFrameActivity main = start().get();
        assertOnlySelected(main, R.id.activity_main_community);
        // Starts away from community and ends back on it, so every click changes tab.
        int[] order = {R.id.activity_main_discovery, R.id.activity_main_category, R.id.activity_main_inventory,
                R.id.activity_main_my, R.id.activity_main_community};
        String[] shows = {"搜索剧集、电影、综艺", "已完结", "我的追剧单", "追剧小能手", "最新帖子"};
        for (int i = 0; i < order.length; i++) {
            main.findViewById(order[i]).performClick();
            // For i = 0, (0 + 5 − 1) % 5 = 4 picks "最新帖子", the community text shown at start.
            String expected = shows[i], before = shows[(i + order.length - 1) % order.length];
            waitUntil(expected, () -> texts(main).contains(expected));
            // The text of the tab just left must no longer be among the shown texts.
            assertFalse(texts(main).contains(before));
            assertOnlySelected(main, order[i]);
        }
    }

    @Test
    public void theStoredAuditStateChoosesTheFullOrTheReducedPages() {
        signIn("10001");
        // Before start() stores the audit state, search opens the reduced result page; after it is
        // stored, the same keyword opens SearchResultActivity.
        assertEquals(UnAuditSeachActivity.class.getName(), searchOpens("云中书"));
        MainFrameActivity main = start().get();
        main.findViewById(R.id.activity_main_discovery).performClick();
        waitUntil("the subscriptions", () -> texts(main).contains("云中书"));
        // Walks up from the label to the nearest ancestor with a click listener, the view that
        // opens the video.
        View video = withText(main, "云中书");
        while (!video.hasOnClickListeners()) video = (View) video.getParent();
        video.performClick();
        // The video id for this title in the test data, the same id the push payloads below carry.
        assertEquals("2", nextStarted(VideoDetailActivity.class).getStringExtra("VideoId"));
        assertEquals(SearchResultActivity.class.getName(), searchOpens("云中书"));
    }

    @Test
    public void openedPushesOpenTheVideoTheWebPageOrTheReplies() {
        // Registration must have produced an id; with an empty one the push routing below would be
        // tested without it.
        assertFalse("the device is not registered for pushes", JPushInterface.getRegistrationID(context()).isEmpty());
        ActivityController<MainFrameActivity> main = start();
        // The param field is itself a JSON string nested inside the payload, hence the doubled
        // escaping; flag 1 routes to the video, 3 to the web page, and "{}" with no flag to the
        // replies.
        final String video = "{\"flag\":\"1\",\"param\":\"{\\\"id\\\":\\\"2\\\"}\",\"name\":\"云中书\"}";
        final String page = "{\"flag\":\"3\",\"param\":\"{\\\"url\\\":\\\"http://app.example/events/help\\\"}\"}";
        Intent detail = routed(main, () -> broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, video), VideoDetailActivity.class);
        assertEquals("2", detail.getStringExtra("VideoId"));
        assertEquals("云中书", detail.getStringExtra("VideoName"));
        assertEquals("http://app.example/events/help", routed(main, () -> broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, page),
                ProblemWebviewActivity.class).getStringExtra("URL"));
        routed(main, () -> broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}"), ReplyNoticeActivity.class);

        // the same pushes through a phone maker's channel; the video one while the app is not running
        for (String extras : new String[]{video, page, "{}"}) {
            // The click intent's data is JSON with msg_id, rom_type and the same extras under
            // n_extras, as a string.
            final Intent click = new Intent(context(), OpenClickActivity.class)
                    .setData(Uri.parse(JSON.toJSONString(JSONObject.parseObject("{\"msg_id\":\"m1\",\"rom_type\":2}").fluentPut("n_extras", extras))));
            // Reference comparison is intended here: extras iterates over the very String objects
            // named video and page.
            Class<?> expected = extras == video ? VideoDetailActivity.class : extras == page ? ProblemWebviewActivity.class : ReplyNoticeActivity.class;
            // The video case passes null, so the main frame is launched fresh; OpenClickActivity
            // must finish itself after handing the click on.
            routed(extras == video ? null : main, () -> assertTrue(launch(OpenClickActivity.class, click).isFinishing()), expected);
        }
    }

    @Test
    public void addingVideosToAnEmptyListTurnsTheRunningMainFrameToCategories() {
        signIn("10001");
        ActivityController<MainFrameActivity> main = start();
        DramaSheetActivity sheet = launch(DramaSheetActivity.class,
                new Intent(context(), DramaSheetActivity.class).putExtra("ID", "303").putExtra("FLG", "0"));
        waitUntil("the list", () -> texts(sheet).contains("我的追剧单"));
        withText(sheet, "添加视频").performClick();
        // The add-video button's intent, marked add_video, is handed to the running main frame,
        // which must switch to the categories tab.
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals("add_video", intent.getStringExtra("FLG"));
        main.newIntent(intent);
        waitUntil("the categories", () -> texts(main.get()).contains("已完结"));
        // The community feed's text must be gone and only the category tab marked.
        assertFalse(texts(main.get()).contains("最新帖子"));
        assertOnlySelected(main.get(), R.id.activity_main_category);
    }

    @Test
    public void pushesCountUnreadMessagesByTypeAndOpenNothingWithoutExtras() {
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msgType\":\"0\"}");
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msgType\":\"1\"}");
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msgType\":\"2\"}");
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        // msgType 0 counts here once; msgType 1 and 2 give msgTypeMsg 2; the notification-received
        // broadcast and the empty extras add to neither.
        assertEquals(1, SPUtils.get(context(), "msgTypeNum", 0));
        assertEquals(2, SPUtils.get(context(), "msgTypeMsg", 0));
        assertEquals(true, SPUtils.get(context(), "isHasNewMsg", false));

        // Empty and non-JSON extras must start nothing, while flag 2 starts sign-in with FLG "2".
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "");
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        assertNull(shadowOf(app()).getNextStartedActivity());
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"flag\":\"2\"}");
        assertEquals("2", nextStarted(LoginActivity.class).getStringExtra("FLG"));
    }

    @Test
    public void aPushedMessageBadgesCommunityAndMyUntilTheNoticeCenterOpens() {
        signIn("10001");
        MainFrameActivity main = start().get();
        View communityTab = main.findViewById(R.id.activity_main_community);
        // The message box inside the community fragment's header, which carries its own badge.
        View messageBox = fragment(main, CommunityNewFragment.class).getView().findViewById(R.id.tv_num_msg);
        assertFalse(badged(communityTab) || badged(messageBox));
        // A single type-0 message badges both the tab and the message box.
        broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msgType\":\"0\"}");
        assertTrue(badged(communityTab) && badged(messageBox));
        main.findViewById(R.id.activity_main_my).performClick();
        settle(0);
        // The My fragment's message button; switching tabs must carry the badge over.
        View myMessages = fragment(main, MyFragment.class).getView().findViewById(R.id.searchBtn);
        assertTrue(badged(myMessages));

        myMessages.performClick();
        // Opening the notice center must clear every badge and reset the count; the default of −1
        // makes a missing key fail.
        follow(main, NoticeCenterActivity.class);
        assertFalse(badged(communityTab) || badged(messageBox) || badged(myMessages));
        assertEquals(0, SPUtils.get(context(), "msgTypeNum", -1));
    }

    @Test
    public void theOfferedVersionDownloadsWithProgressAndIsOfferedForInstall() throws Exception {
        Locale locale = Locale.getDefault();
        // Comma decimals catch progress text formatted through the default locale.
        Locale.setDefault(Locale.GERMANY); // a device that writes decimals with a comma
        try {
            downloadsWithProgressAndIsOfferedForInstall();
        } finally {
            // Restored whatever happened, since the default locale is JVM-wide and would leak into
            // later tests.
            Locale.setDefault(locale);
        }
    }

    private static void downloadsWithProgressAndIsOfferedForInstall() throws Exception {
        // The returned controller is not needed; starting is what triggers the offer.
        start();
        Dialog offer = upgradeOffer();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("2. 修复已知问题"));
        // Accepting the offer starts the download service.
        offer.findViewById(R.id.up_sure).performClick();
        Intent download;
        // Skips other services already queued, such as the statistics one, until UpgradeService; a
        // NullPointerException ends the loop if the queue runs out first.
        do {
            download = shadowOf(app()).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(UpgradeService.class.getName()));
        // Robolectric does not run started services itself, so the service is created and given
        // the start command here.
        UpgradeService service = Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1).get();
        assertEquals("开始下载,请下拉通知栏查看下载进度...", lastToast());

        Intent[] install = new Intent[1];
        // The one-element array lets the lambda hand the found intent out.
        waitUntil("the install offer", () -> (install[0] = shadowOf(service).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("neets-1.1.0.apk", apk.getName());
        try (ZipFile zip = new ZipFile(apk)) {
            // The downloaded file must be a real archive whose README begins with the offered
            // version.
            assertTrue(new String(readAll(zip.getInputStream(zip.getEntry("README.txt"))), StandardCharsets.UTF_8).startsWith("Neets 1.1.0"));
        }
        NotificationManager notices = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification the service posts under id 101.
        Notification progress = shadowOf(notices).getNotification(101);
        View shown = progress.contentView.apply(context(), null);
        // Even under the comma locale, the finished notification must read exactly "100%".
        assertEquals("neets-1.1.0.apk | 100%", texts(shown));
        // Tapping the finished notification must open the same file as the install intent.
        assertEquals(install[0].getData(), shadowOf(progress.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void aForcedUpgradeCannotBeDismissedWhileAnOptionalOneCloses() {
        MainFrameActivity main = start().get();
        Dialog optional = upgradeOffer();
        // The close button dismisses an optional offer.
        optional.findViewById(R.id.up_close).performClick();
        assertFalse(optional.isShowing());

        // The dialog shown with 1 as the second argument must hide its close button and ignore
        // back.
        UpgradeDialogMgr.showDialog(main, 1, "必须更新", null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.up_close).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void aSecondBackWithinTwoSecondsCloses() {
        // Built without start(), since the back handling needs no loaded content.
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        // The first back only warns and leaves the activity open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        // Sent at once, well inside two seconds, so this one finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void statisticsGetATracerIdAtTheFirstStartAndReportPagesEventsAndDurations() {
        // In a fresh app the first queued service start is the statistics service.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(SendMessageService.class.getName(), started.getComponent().getClassName());
        // Marks when the service started, the reference for the 30-second wait below.
        long since = System.currentTimeMillis();
        ServiceController<SendMessageService> service = Robolectric.buildService(SendMessageService.class, started).create().startCommand(0, 1);

        // The key includes the simple version name, so each app version keeps its own tracer id.
        String key = "TracerId" + VersionUtil.getVersionNameSimple();
        waitUntil("a tracer id", () -> SPUtils.readString(context(), key).startsWith("tracer-"));
        String tracer = SPUtils.readString(context(), key);

        MainFrameActivity main = start().get();
        main.findViewById(R.id.activity_main_discovery).performClick();
        // Patterns for whole report lines: entering the community home page, the tab event for 首页,
        // an exit, then entering 首页.
        String[] expected = {"/pv/enter .*社区首页.*", "/event .*\"tab\":\"首页\".*", "/pv/exit .*", "/pv/enter .*\"首页\".*"};
        waitUntil("the page views and the tab event", () -> {
            String got = reported(tracer);
            // (?m) anchors each pattern to a single "path body" line; order between the lines is
            // not checked.
            for (String e : expected) if (!java.util.regex.Pattern.compile("(?m)^" + e + "$").matcher(got).find()) return false;
            return true;
        });
        // Settles until 30 s after the service started: if 12 s have passed, it settles 18 s;
        // Math.max keeps the wait from going negative.
        settle(Math.max(0, since + 30000 - System.currentTimeMillis()));
        waitUntil("a duration", () -> reported(tracer).contains("/pv/duration"));
        // Destroying the service must also end its ServiceThread.
        service.destroy();
        waitUntil("the timer thread stopped with the service", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread instanceof ServiceThread));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Stops on a read of 0 or −1 and appends each chunk.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** What reached the stand-in's statistics endpoints with this tracer id: "path body" lines. */
    private static String reported(String tracer) {
        StringBuilder out = new StringBuilder();
        // Backend.analytics() gives a JSON array of recorded calls; only those carrying this
        // tracer id are kept, one "path body" line each.
        for (Object o : JSON.parseArray(Backend.analytics())) {
            JSONObject call = (JSONObject) o;
            if (tracer.equals(call.getString("tracerId"))) out.append(call.getString("path")).append(' ').append(call.getString("body")).append('\n');
        }
        return out.toString();
    }
}
