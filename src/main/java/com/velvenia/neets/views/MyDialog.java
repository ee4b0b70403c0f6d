package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given theme showing the given layout; the caller finds and wires its views.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
