/*
 * Shows one upgrade-prompt dialog over an activity and removes it again, keeping the current
 * instance in a static field that showDialog and hideDialog share. showDialog first dismisses any
 * earlier dialog, then builds the new one from the dialog_update layout and wires its confirm and
 * close controls to the caller's listener. For a forced update it makes the dialog uncancelable
 * and hides the close control. The dismiss listener clears the field only when the dismissed
 * dialog is still the current one, so a late dismissal of an old dialog cannot wipe out a newer
 * one.
 */
package com.velvenia.neets.views.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

public class UpgradeDialogMgr {
    /**
     * The dialog now on screen, or null; while set it keeps a reference to the activity it was
     * created for.
     */
    private static Dialog dialog;

    public UpgradeDialogMgr() {
    }

    public static void showDialog(final Activity activity, int forceUpdate, String remark, final DialogListener listener) {
        // A null or finishing activity skips everything, so no dialog is built or shown.
        if(activity != null && !activity.isFinishing()) {
            // Dismisses any previous dialog first, so at most one upgrade dialog exists at a time.
            hideDialog();
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    // Compares identity so that only the dialog currently held in the field resets
                    // it to null.
                    if(dialog == d) {
                        dialog = null;
                    }
                }
            });
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_update);
            TextView descTV = (TextView)dialog.findViewById(R.id.up_desc);
            Button sureBtn = (Button)dialog.findViewById(R.id.up_sure);
            // Confirm only notifies the listener and does not dismiss, so the dialog stays open
            // unless the listener hides it.
            sureBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onSure();
                    }

                }
            });
            RelativeLayout closeLayout = (RelativeLayout)dialog.findViewById(R.id.up_close);
            // Close notifies the listener first and then hides the dialog, so a listener that also
            // calls hideDialog leaves the second call nothing to do.
            closeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onCancle();
                    }

                    if(activity != null && !activity.isFinishing()) {
                        UpgradeDialogMgr.hideDialog();
                    }

                }
            });
            // The remark text is parsed as HTML markup before display.
            descTV.setText(Html.fromHtml(remark));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(51);
            if(layoutParams != null) {
                layoutParams.height = -2;
                layoutParams.width = -2;
                layoutParams.gravity = 17;
            }

            window.setAttributes(layoutParams);
            // Only the value 1 forces the update; any other value, such as 0 or 2, gives a
            // cancelable dialog with the close control visible.
            if(forceUpdate == 1) {
                dialog.setCancelable(false);
                closeLayout.setVisibility(8);
            } else {
                dialog.setCancelable(true);
            }

            dialog.show();
        }

    }

    /**
     * Always resets the field, even when the dialog is not showing, so it can be called any number
     * of times.
     */
    public static void hideDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

    }

    /**
     * Callbacks from the dialog: onSure comes from the confirm button, onCancle from the close
     * control.
     */
    public interface DialogListener {
        void onCancle();

        void onSure();
    }
}
