/*
 * Robolectric tests publish with real pictures: a comment with images from the note page through
 * ReleaseNoteActivity, and a note with a topic and images through AddTopicActivity. Pictures are
 * real files written with ImageIO, and native graphics mode lets them decode to real bitmaps whose
 * widths and heights are checked in the stored data. The screens start the picker, camera and
 * topic picker for a result, and `pick`, `photograph` and `answer` hand back what the last started
 * activity would return, so each must follow the tap that started it.
 */
package com.velvenia.neets.activity.community;

import static com.velvenia.neets.activity.community.CommunityJobsTest.at;
import static com.velvenia.neets.activity.community.CommunityJobsTest.call;
import static com.velvenia.neets.activity.community.CommunityJobsTest.row;
import static com.velvenia.neets.activity.community.CommunityJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Publishing: a comment with images, and a note with its topic and images. */
@Config(qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishJobsTest extends AppTest {

    @Test
    public void commentWithPickedAndPhotographedImagesIsUploadedTrimmedAndSent() throws Exception {
        signIn("10003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);  // so the camera screen makes its photo folder
        NoteActivity note = NoteJobsTest.open("2002");
        waitUntil("the note", () -> texts(note).contains("最近剧荒"));
        tap(note.findViewById(R.id.ed_pl));
        // The box is focused and the keyboard opened before typing, as a user would.
        keyboard(note, true);
        ((EditText) note.findViewById(R.id.ed_pl)).setText("看这两张");
        tap(note.findViewById(R.id.img_album));
        // The typed text is carried over to the image screen's content box.
        ReleaseNoteActivity release = follow(note, ReleaseNoteActivity.class);
        assertEquals("看这两张", ((EditText) release.findViewById(R.id.ed_content)).getText().toString());
        // ten picked where the screen asks for at most nine: the picker gives nine
        File[] ten = new File[10];
        // Worked count: nine of the ten are kept (a, b, r2 to r8), and the grid shows 10 items
        // with its add tile; deleting a leaves 9, and the photo brings it back to 10, so a.png and
        // r9.png are never sent while b.png and r8.png are.
        ten[0] = image("a.png", 64, 48);
        ten[1] = image("b.png", 30, 40);
        for (int i = 2; i < 10; i++) ten[i] = image("r" + i + ".png", 20, 20);
        pick(release, ten);
        RecyclerView grid = release.findViewById(R.id.add_img);
        waitUntil("the uploads", () -> "图片上传成功".equals(lastToast()) && grid.getAdapter().getItemCount() == 10);
        tap(grid.getChildAt(0).findViewById(R.id.img_delete));
        waitUntil("the removed image", () -> grid.getAdapter().getItemCount() == 9);
        tap(release.findViewById(R.id.img_camera));
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle(1000);
        assertEquals(9, grid.getAdapter().getItemCount());  // a cancelled camera adds nothing
        tap(release.findViewById(R.id.img_camera));
        photograph(release, 50, 20);
        waitUntil("the photo's upload", () -> grid.getAdapter().getItemCount() == 10);
        waitUntil("the pictures shown", () -> pictures(grid));
        tap(release.findViewById(R.id.tv_release));
        waitUntil("the comment", () -> "评论成功".equals(lastToast()) && release.isFinishing());
        String sent = call("10003", "GET", "community/note/2002", null);
        // Width and height are stored as strings read from the images, so b.png keeps 30 by 40 and
        // the photo keeps 50 by 20.
        assertTrue(sent, sent.contains("\"content\":\"看这两张\"") && sent.contains("b.png\",\"width\":\"30\",\"height\":\"40\""));
        assertTrue(sent, sent.contains(".jpg\",\"width\":\"50\",\"height\":\"20\""));
        assertTrue(sent, !sent.contains("a.png") && sent.contains("r8.png") && !sent.contains("r9.png"));
    }

    @Test
    public void noteIsPublishedWithAPickedOrNewTopicAndUpToTenImagesAndShowsInFeedAndTopic() throws Exception {
        signIn("10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainFrameActivity main = launch(MainFrameActivity.class);
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        // Position 2 of the feed is where a newly published note later appears.
        waitUntil("the feed", () -> at(feed, 2, "希望增加倍速播放"));
        tap(main.findViewById(R.id.floatingActionButton));
        ShadowActivity.IntentForResult toPublish = shadowOf(main).getNextStartedActivityForResult();
        AddTopicActivity publish = launch(AddTopicActivity.class, toPublish.intent);
        // Publishing without a topic is refused with a toast.
        tap(publish.findViewById(R.id.tv_release));
        assertEquals("请先选择话题哦!", lastToast());

        tap(publish.findViewById(R.id.up_sure));
        // The picker is built through a controller from the intent the publish screen started, so
        // it can be paused and resumed below.
        ActivityController<AddIsSearchTopicActivity> toPicker = Robolectric.buildActivity(AddIsSearchTopicActivity.class, shadowOf(publish).getNextStartedActivity()).setup();
        AddIsSearchTopicActivity picker = toPicker.get();
        waitUntil("my and hot topics", () -> texts(picker).contains("#剧荒求推荐") && texts(picker).contains("#动漫同好会"));
        String topics = texts(picker);
        toPicker.pause().resume();  // back from the background: the topics load again
        settle(1000);
        // Reloading must not duplicate or change the topics shown.
        assertEquals(topics, texts(picker));
        tap(withText(picker, "#剧荒求推荐"));
        answer(publish, picker);
        // The chosen topic shows on the publish screen followed by ">".
        assertTrue(texts(publish).contains("#剧荒求推荐>"));
        AddIsSearchTopicActivity search = pickTopic(publish);
        ((EditText) search.findViewById(R.id.ed_keyword)).setText("悬疑");
        // A keyword matches existing topics and also offers a new one named after it, marked
        // "创建新话题".
        waitUntil("the found topics", () -> texts(search).contains("#悬疑剧讨论组") && texts(search).contains("#悬疑 | 创建新话题"));
        ((EditText) search.findViewById(R.id.ed_keyword)).setText("新剧速递");
        waitUntil("the new topic", () -> texts(search).contains("#新剧速递 | 创建新话题"));
        tap(withText(search, "#新剧速递"));
        answer(publish, search);
        assertTrue(texts(publish).contains("#新剧速递>"));

        RecyclerView grid = publish.findViewById(R.id.add_img);
        // The grid starts with only its add tile, so child 0 opens the picker.
        tap(grid.getChildAt(0));
        pick(publish, image("c.png", 80, 60), image("d.png", 60, 80));
        // Two pictures plus the add tile make 3 items, and the add tile is then child 2.
        waitUntil("the uploads", () -> grid.getAdapter().getItemCount() == 3);
        waitUntil("the pictures shown", () -> pictures(grid));
        tap(grid.getChildAt(2));
        File[] ten = new File[10];
        for (int i = 0; i < 10; i++) ten[i] = image("p" + i + ".png", 20, 20);
        // Ten more on top of two would pass the limit of 10, so the pick is refused with a toast.
        pick(publish, ten);
        assertEquals("添加失败,最多只能添加10张图片", lastToast());
        ((EditText) publish.findViewById(R.id.ed_title)).setText("新剧开播");
        ((EditText) publish.findViewById(R.id.ed_content)).setText("今晚首播");
        tap(publish.findViewById(R.id.tv_release));
        waitUntil("the publish", () -> "发布成功".equals(lastToast()) && publish.isFinishing());
        // The publish screen's result code is handed to the main screen by hand, which puts the
        // new note at position 2 of the feed.
        shadowOf(main).receiveResult(toPublish.intent, shadowOf(publish).getResultCode(), null);
        waitUntil("the note on top of the feed", () -> at(feed, 2, "新剧开播"));
        tap(row(feed, "新剧开播").findViewById(R.id.tv_abstract));
        TopicDetailsActivity topic = follow(main, TopicDetailsActivity.class);
        waitUntil("the note in its new topic", () -> texts(topic).contains("#新剧速递") && texts(topic).contains("今晚首播"));
        // The stored note keeps d.png's size as 60 by 80.
        assertTrue(call("10001", "GET", "community/home/notes", null).contains("d.png\",\"width\":\"60\",\"height\":\"80\""));
    }

    /** The topic picker, opened from the publish screen. */
    static AddIsSearchTopicActivity pickTopic(AddTopicActivity publish) {
        tap(publish.findViewById(R.id.up_sure));
        return follow(publish, AddIsSearchTopicActivity.class);
    }

    /** The picker's answer reaches the publish screen that asked for it. */
    static void answer(AddTopicActivity publish, Activity picker) {
        assertTrue(picker.isFinishing());
        // The result is matched to the pending request by its intent, so this new intent names the
        // same picker class the publish screen started.
        shadowOf(publish).receiveResult(new Intent(publish, AddIsSearchTopicActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Whether every picture tile of the grid shows its loaded picture. */
    static boolean pictures(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // A tile with a visible delete button holds a picture and must show a decoded bitmap;
            // the add tile hides its delete button and is skipped. Only tiles currently laid out
            // are checked.
            if (tile.findViewById(R.id.img_delete).getVisibility() == View.VISIBLE
                    && !(((ImageView) tile.findViewById(R.id.img_add)).getDrawable() instanceof BitmapDrawable)) return false;
        }
        return true;
    }

    /** The soft keyboard opening or closing over the note page: its window is resized (adjustResize). */
    static void keyboard(Activity screen, boolean shown) {
        View root = screen.findViewById(R.id.frame_layout);
        // Opening shrinks the root by 300 pixels from its current height; closing restores
        // MATCH_PARENT.
        root.getLayoutParams().height = shown ? root.getHeight() - 300 : ViewGroup.LayoutParams.MATCH_PARENT;
        root.requestLayout();
        settle(100);
    }

    /** The camera the screen started takes a photo into the file it was given. */
    static void photograph(Activity screen, int width, int height) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the FileProvider names the external storage root "external" (res/xml/file_paths.xml)
        String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        File file = new File(Environment.getExternalStorageDirectory(), path.substring("/external/".length()));
        // The screen's photo folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        // A blank JPEG of the requested size is written where the camera would save its photo.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The answer carries no data, since the photo is found at the file the screen gave as
        // EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The picture files a user picks. */
    static File image(String name, int width, int height) throws Exception {
        // Each picture is a blank PNG of the given size in the app's cache directory, so picked
        // sizes can be checked against stored ones.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The system picker the screen started answers with the files picked. */
    static void pick(Activity screen, File... files) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The first file starts the clip and the rest are added as items in order; at least one
        // file is needed, or files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }
}
