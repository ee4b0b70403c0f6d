/*
 * Shows a fixed-length numeric code as a row of boxes, one digit per box. An EditText with
 * transparent text and background lies over the boxes and takes the keyboard input. Every change
 * of its text goes through onCodeChanged, which redraws the boxes with showBoxes and tells the
 * InputCompleteListener about deletions and completion. lastLength carries the previous text
 * length from one change to the next so those two events can be told apart. The error flag set by
 * setError lasts only until the next change of the text.
 */
package com.velvenia.neets.views.CustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * The SMS code input: CODE_LENGTH boxes with one digit each. The digits are typed into an
 * invisible EditText lying over the boxes; the listener hears when the last box is filled and
 * when a digit is deleted.
 */
public class SecurityCodeView extends FrameLayout {

    public static final int CODE_LENGTH = 6;
    /**
     * Filled once in the constructor; box i shows character i of the EditText's text.
     */
    private TextView[] boxes = new TextView[CODE_LENGTH];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;
    private boolean error = false;
    /**
     * Length of the text at the previous change. It is updated even while no listener is set, so a
     * listener added later compares against the real last length.
     */
    private int lastLength = 0;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(context.getResources().getColor(R.color.view_black));
            // Width 0 with weight 1 shares the row equally among the boxes; each box but the first
            // gets an 8dp gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.leftMargin = i == 0 ? 0 : (int) (8 * density);
            boxLayout.addView(box, params);
            boxes[i] = box;
        }
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // With transparent text the typed digits are seen only through the boxes underneath.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at CODE_LENGTH, so onCodeChanged never gets more than
        // that many characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        // The EditText is as high as the boxes, so a touch anywhere on the row lands on it.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // Empty text gives the first box the dark frame, marking it as the next to fill.
        showBoxes("");
    }

    /**
     * Any edit first clears the error state. deleteContent fires whenever the text got shorter.
     * inputComplete fires only when the length reaches CODE_LENGTH from below, for example 5 to 6
     * digits, or 0 to 6 on a paste, so it is not repeated while the text stays full. clearEditText
     * on a full code goes from 6 to 0 and fires deleteContent.
     */
    private void onCodeChanged(String code) {
        error = false;
        showBoxes(code);
        int length = code.length();
        if (inputCompleteListener != null) {
            if (length < lastLength) {
                inputCompleteListener.deleteContent(true);
            } else if (length == CODE_LENGTH && lastLength < CODE_LENGTH) {
                inputCompleteListener.inputComplete();
            }
        }
        lastLength = length;
    }

    /**
     * Digit i goes into box i. The box to be filled next has a dark frame, the others a light one,
     * and all are red after setError.
     */
    private void showBoxes(String code) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            int color;
            if (error) {
                color = R.color.view_red;
            } else if (i == code.length()) {
                color = R.color.view_black;
            } else {
                color = R.color.view_line;
            }
            // Each call builds a new frame for every box, with a stroke of density pixels (about
            // 1dp) and 4dp corners.
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(4 * density);
            frame.setStroke((int) density, getResources().getColor(color));
            boxes[i].setBackground(frame);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * Focuses the code input and opens the keyboard for it.
     */
    public void showSoftInputFromWindow(Activity activity) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the keyboard request is then skipped, but the focus
        // set above stays.
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void clearEditText() {
        editText.setText("");
    }

    /**
     * Marks the entered code as wrong: the frames turn red until the code is changed.
     */
    public void setError() {
        error = true;
        // Redraws with the current text; onCodeChanged clears the flag again on the next edit.
        showBoxes(getEditContent());
    }

    public interface InputCompleteListener {
        void inputComplete();

        /**
         * The only call in this view passes true.
         */
        void deleteContent(boolean isDelete);
    }
}
