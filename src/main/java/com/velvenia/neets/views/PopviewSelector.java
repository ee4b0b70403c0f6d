package com.velvenia.neets.views;

import android.app.Activity;
import android.view.View;

import com.velvenia.neets.views.PopWindow.OptionPopWindow;

/**
 * The options of a video in a list, by its state opState ("0" subscribed and not watched, "1"
 * watched): the subscription as "已订阅" or "订阅", the watch mark as "已看完" or "未看完", and
 * "删除". Tapping one hands the option text, the video id and the row position to the static
 * listener, which acts on the shown state and closes the popup.
 */
public class PopviewSelector extends OptionPopWindow {

    private static popItemClickListener clickListener;

    public PopviewSelector(Activity activity, final String videoId, String opState, final int position) {
        super(activity);
        String[] options = {"0".equals(opState) ? "已订阅" : "订阅", "1".equals(opState) ? "已看完" : "未看完", "删除"};
        for (final String option : options) {
            addOption(option, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.ItemClickListener(option, videoId, position);
                    }
                }
            });
        }
    }

    public static void setClickListener(popItemClickListener listener) {
        clickListener = listener;
    }

    public interface popItemClickListener {
        void ItemClickListener(String actionName, String id, int position);
    }
}
