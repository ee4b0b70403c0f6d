/*
 * Renders text as a QR code bitmap with zxing, optionally stamps a logo square in the centre and
 * saves the result as a JPEG file. Encoding, filling pixels, drawing the logo and writing happen
 * in one try block, so a failure at any step, including a path without a parent folder, returns
 * false instead of throwing.
 */
package com.velvenia.neets.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class CreateQRUtil {

    /**
     * Writes a width x height QR code of content as a JPEG to filePath, with the logo (if any)
     * drawn in its middle at a fifth of its width. True when the file was written.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        // Empty text or a zero or negative size returns false before any encoding.
        if (StringUtil.isEmpty(content) || width <= 0 || height <= 0) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // high correction keeps the code readable under the logo
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps a thin white border around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major buffer: pixel (x, y) sits at y * width + x, which matches the stride
            // passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and all others opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // A fifth of the width, centred: for 500x500 the logo fills the square from 200 to
                // 300 on both axes.
                int size = width / 5;
                int left = (width - size) / 2;
                int top = (height - size) / 2;
                // A null source rectangle draws the whole logo, scaled into the square whatever
                // its own size.
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
            }
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Reports compress's result; the stream is closed even when that result is false.
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
