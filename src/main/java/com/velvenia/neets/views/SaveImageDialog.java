/*
 * Decodes the page image once in the constructor and keeps the bitmap for the three option rows it
 * adds to view_option_dialog: save, scan for a QR code, and cancel. Each handler dismisses the
 * dialog first. Saving goes through ImgUtils and reports the outcome with a toast; scanning runs
 * readQRCode on the stored bitmap and hands any text found to the listener set through
 * setReadQRListener.
 */
package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velvenia.neets.R;
import com.velvenia.neets.util.ImgUtils;

/**
 * Offers to save a long-pressed page image (given as its base64 data) to the gallery, or to read
 * the QR code in it; the text read goes to the static ReadQRListener.
 */
public class SaveImageDialog extends Dialog {

    private static ReadQRListener readQRListener;
    private Bitmap bitmap;

    public SaveImageDialog(final Context context, String base64) {
        super(context, R.style.view_dialog);
        setContentView(R.layout.view_option_dialog);
        // The shared layout's title is hidden, so the sheet shows only the option rows.
        findViewById(R.id.view_option_title).setVisibility(View.GONE);
        // Base64.decode throws IllegalArgumentException on malformed input, which is caught here
        // and leaves bitmap null; decodeByteArray returns null when the bytes are not an image.
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        addOption(context, "保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                boolean saved = ImgUtils.saveImageToGallery(context, bitmap);
                Toast.makeText(context, saved ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
        addOption(context, "识别图中二维码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The scan runs at tap time on the thread handling the click; a null result covers
                // both a missing bitmap and an image with no readable code.
                String text = readQRCode(bitmap);
                if (text == null) {
                    Toast.makeText(context, "未识别到二维码", Toast.LENGTH_SHORT).show();
                } else if (readQRListener != null) {
                    readQRListener.ReadQRListener(text);
                }
            }
        });
        addOption(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addOption(Context context, String text, View.OnClickListener listener) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView optionText = new TextView(context);
        optionText.setText(text);
        optionText.setTextSize(15);
        optionText.setTextColor(context.getResources().getColor(R.color.view_black));
        // Vertical padding is three quarters of 16 dp: at density 2 that is 32 px at the sides and
        // 24 px above and below.
        optionText.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        optionText.setOnClickListener(listener);
        ((LinearLayout) findViewById(R.id.view_option_items)).addView(optionText);
    }

    /**
     * The text of the QR code in the image, or null when there is none.
     */
    private static String readQRCode(Bitmap image) {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // getPixels fills one ARGB int per pixel, row by row with a stride of width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The binarizer turns luminance into black and white for the reader; any decode
            // failure, such as no code being found, lands in the catch and yields null.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    public static void setReadQRListener(ReadQRListener listener) {
        readQRListener = listener;
    }

    public interface ReadQRListener {
        void ReadQRListener(String url);
    }
}
