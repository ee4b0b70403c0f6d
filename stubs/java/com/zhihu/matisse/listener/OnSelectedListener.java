// Stand-in for Matisse (com.zhihu.matisse).
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * Told of the picked items. Kept by the selection only: the system's picker reports nothing
 * before its result intent.
 */
public interface OnSelectedListener {

    void onSelected(List<Uri> uriList, List<String> pathList);
}
