package com.velvenia.neets.views.PopWindow;

import android.app.Activity;
import android.view.View;

/**
 * The options of a subscribed video: "已看完", "取消订阅", and "取消置顶" for a pinned video
 * (topFlag "1") or "置顶" otherwise. A tap closes the popup and hands the option text, the video
 * id and the row position to the static listener.
 */
public class AllSubscribePopView extends OptionPopWindow {

    private static popItemClickListener clickListener;

    public AllSubscribePopView(Activity activity, final String videoId, final int position, String topFlag) {
        super(activity);
        String[] options = {"已看完", "取消订阅", "1".equals(topFlag) ? "取消置顶" : "置顶"};
        for (final String option : options) {
            addOption(option, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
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
        void ItemClickListener(String tag, String id, int position);
    }
}
