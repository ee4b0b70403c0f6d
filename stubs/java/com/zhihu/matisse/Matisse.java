// Stand-in for Matisse (com.zhihu.matisse): picks images through the system's own picker
// (ACTION_GET_CONTENT), as a device offers it.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Matisse.from(activity).choose(types, exclusive)... .forResult(code) starts the picker; the
 * activity's onActivityResult then reads the picks with obtainResult / obtainPathResult.
 */
public final class Matisse {

    /** Lets obtainPathResult copy picked content into the app's cache. */
    private static Context appContext;

    /** The most items the last pick asked for; the system's picker itself sets no limit. */
    static int maxSelectable = Integer.MAX_VALUE;

    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    /**
     * The picked items: the result's clip data (several picks, the first maxSelectable of them) or
     * its data Uri (one pick).
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && i < maxSelectable; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A file path for each picked item: a file Uri's own path, or a copy of a content Uri's data
     * in the app's cache (an item that cannot be read is left out).
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        List<Uri> uris = obtainResult(data);
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
            } else if (appContext != null) {
                String extension = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
                File dir = new File(appContext.getCacheDir(), "matisse");
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + "_" + i + "."
                        + (extension != null ? extension : "jpg"));
                try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        try (OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        paths.add(file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    file.delete();
                }
            }
        }
        return paths;
    }
}
