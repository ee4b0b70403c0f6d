/*
 * Shrinks a bitmap step by step until its full-quality JPEG encoding fits a limit in KB.
 */
package com.velvenia.neets.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * Shrinks the bitmap until its JPEG is at most maxSize KB; a smaller one comes back as it is.
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        if (bitmap == null) {
            return null;
        }
        double kb = jpegSize(bitmap) / 1024.0;
        // The loop also stops at 1 px on a side, so a limit it cannot reach does not make it loop
        // forever.
        while (kb > maxSize && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // Size grows roughly with area, so each side shrinks by the square root of the excess:
            // 400 KB against a limit of 100 gives a scale of 2, which halves width and height.
            double scale = Math.sqrt(kb / maxSize);
            int width = Math.max(1, (int) (bitmap.getWidth() / scale));
            int height = Math.max(1, (int) (bitmap.getHeight() / scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            kb = jpegSize(bitmap) / 1024.0;
        }
        return bitmap;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }
}
