/*
 * Adds two rows to the shared bottom sheet; both handlers dismiss the popup before calling the one
 * static listener, which every instance shares.
 */
package com.velvenia.neets.views.PopWindow;

import android.app.Activity;
import android.view.View;

/**
 * The "more" menu of one's own list: "分享" and "编辑清单". A tap closes the menu and tells the
 * static listener.
 */
public class PopviewMore extends OptionPopWindow {

    /**
     * Static, so the listener stays set across popups until it is replaced, and it keeps a
     * reference to whatever object implements it.
     */
    private static PopviewMoreShareClicklistener clickListener;

    public PopviewMore(Activity activity) {
        super(activity);
        addOption("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, a tap only closes the menu.
                if (clickListener != null) {
                    clickListener.PopMoreShareClicklistener();
                }
            }
        });
        addOption("编辑清单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.popEditDramaClicklistener();
                }
            }
        });
    }

    public static void setClickListener(PopviewMoreShareClicklistener listener) {
        clickListener = listener;
    }

    public interface PopviewMoreShareClicklistener {
        void PopMoreShareClicklistener();

        void popEditDramaClicklistener();
    }
}
