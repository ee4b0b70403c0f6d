/*
 * Wraps the shared view_message_dialog layout in a dialog whose message and two buttons the caller
 * fills in: the constructor finds the three text views once and sets the default browser question,
 * then setMessage and the two setters replace texts and attach callbacks. The constructor attaches
 * no click handlers, so the buttons do nothing until their setters run, and neither button
 * dismisses the dialog by itself; the callbacks decide.
 */
package com.velvenia.neets.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * A yes/no question of the player. The one-argument form asks whether to open the link in the
 * browser; the form with a type is not cancelable and shows the message set by setMessage.
 */
public class PlayVideoDialog extends Dialog {

    private TextView messageText;
    private TextView yesText;
    private TextView noText;

    public PlayVideoDialog(Context context) {
        super(context, R.style.view_dialog);
        setContentView(R.layout.view_message_dialog);
        messageText = (TextView) findViewById(R.id.view_dialog_message);
        yesText = (TextView) findViewById(R.id.view_dialog_yes);
        noText = (TextView) findViewById(R.id.view_dialog_no);
        messageText.setText("是否使用浏览器打开该链接？");
    }

    /**
     * Builds the default form, then turns off cancelling by the back key and by outside touches,
     * so only the caller's code closes the dialog.
     */
    public PlayVideoDialog(Context context, int type) {
        this(context);
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Replaces the yes button's text and handler; with a null listener the button stays clickable
     * but has no effect.
     */
    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        yesText.setText(text);
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onYesClick();
                }
            }
        });
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        noText.setText(text);
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
