/*
 * Saves a bitmap as a full-quality JPEG in the public Pictures folder and announces it so the
 * gallery lists it.
 */
package com.velvenia.neets.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtils {

    /**
     * Writes the bitmap as a JPEG into Pictures/neets and tells the media scanner; true when
     * the file was written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "neets");
        // The result is not checked; if the folder cannot be made, opening the stream fails and
        // the method returns false.
        dir.mkdirs();
        // The name is the current time in milliseconds, so saves made in different milliseconds
        // get different names.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (written) {
                // The scan broadcast goes out only for a file whose compress call succeeded.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
