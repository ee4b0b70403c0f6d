package com.velvenia.neets.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps copies of downloaded images scaled to the screen width.
 */
public class BitmapCache {

    private static BitmapCache instance;

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Decodes the image at srcPath, scales it to the screen width (keeping its proportions) and
     * writes it as a JPEG to destPath.
     */
    public void ZoomBitmap(String srcPath, String destPath, Activity activity) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        int width = DimenUtil.getScreeWidth(activity);
        int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(dest);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            dest.delete();
        }
    }
}
