package com.velvenia.neets.adapter;

import android.view.View;

/**
 * Click callback of the list adapters: the tapped view and the item (or position) it stands for.
 */
public interface AdapterClickListener {
    void ClickItem(View view, Object object);
}
