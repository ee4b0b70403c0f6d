package com.velvenia.neets;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the application, then the launcher activity, as Android would, against the backend
 * stand-in. Prints the texts the window shows and writes a picture of it to target/start.png.
 * Run alone, it is the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startsOnTheCommunityTabWithTheBackendsModulesAndFeed() throws Exception {
        MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        waitUntil("the community modules", () -> texts(activity).contains("最新帖子"));
        String shown = texts(activity);
        System.out.println("The window shows: " + shown);

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("A picture of the window: " + file.getAbsolutePath());
        assertTrue(shown.contains("#追剧日常"));

        RecyclerView feed = activity.findViewById(R.id.mRecyclerView);
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        waitUntil("the feed's notes", () -> texts(activity).contains("云中书第18集看哭了"));
    }
}
