package com.velvenia.neets.adapter;

import android.app.Activity;

/**
 * The hot topic rows of the topic picker; shown and tapped like SearchAdapter's rows.
 */
public class HotTicAdapter extends SearchAdapter {

    public HotTicAdapter(Activity activity) {
        super(activity);
    }
}
