package com.velvenia.neets.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class CreateBitmapUtils {

    /**
     * The height the view takes at the screen's width; 0 for a view that is gone.
     */
    public static int getHeight(View view) {
        if (view.getVisibility() == View.GONE) {
            return 0;
        }
        measure(view);
        return view.getMeasuredHeight();
    }

    /**
     * Lays the view out at the screen's width (it need not be on screen), draws it on white and
     * writes it as a JPEG to path. Returns the drawn bitmap, or null when the file could not be written.
     */
    public static Bitmap getViewDrawingCacheBitmap(View view, String path) {
        measure(view);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written;
            try {
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            if (!written) {
                file.delete();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return bitmap;
    }

    private static void measure(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
