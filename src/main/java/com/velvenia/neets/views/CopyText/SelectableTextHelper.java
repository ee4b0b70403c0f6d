/*
 * A Builder collects colors and handle size, and build() attaches the helper to its TextView at
 * once, replacing any long-click and touch listeners already set there. The selection lives in
 * selectionStart and selectionEnd plus one reused background span. select() changes them and
 * redraws the span, both handles and the operate bar together. resetSelection() removes the span
 * and closes all three popups. Handle drags go back through select(), the same path a long press
 * takes.
 */
package com.velvenia.neets.views.CopyText;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lets the user copy from a TextView: a long press selects the whole text, shows a handle at
 * each end of the selection, which can be dragged, and a bar with "复制" and "全选". A tap on the
 * text or "复制" ends the selection; destroy() detaches the helper from the text.
 */
public class SelectableTextHelper {

    private TextView textView;
    private int selectedColor;
    private int handleColor;
    private int handleSize;
    private int selectionStart, selectionEnd;
    /**
     * True from a select() that passed its checks until resetSelection(). The touch listener
     * resets only while it is set.
     */
    private boolean selecting = false;
    private BackgroundColorSpan selectionSpan;
    private PopupWindow operateWindow;
    private CursorHandle startHandle, endHandle;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        selectedColor = builder.selectedColor;
        handleColor = builder.cursorHandleColor;
        handleSize = (int) (builder.cursorHandleSizeInDp * textView.getResources().getDisplayMetrics().density);
        // Setting the text as spannable lets select() cast getText() to Spannable and attach the
        // highlight.
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no other long-press handling runs.
                select(0, textView.getText().length());
                return true;
            }
        });
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new touch on the text ends a shown selection. Returning false leaves the touch
                // to the TextView, so holding the finger down still counts as a long press that
                // selects again.
                if (event.getAction() == MotionEvent.ACTION_DOWN && selecting) {
                    resetSelection();
                }
                return false;
            }
        });
        startHandle = new CursorHandle(true);
        endHandle = new CursorHandle(false);
        operateWindow = createOperateWindow();
    }

    private PopupWindow createOperateWindow() {
        Context context = textView.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xEE333333);
        bar.addView(createOperateButton("复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the range from selectionStart up to, but not including, selectionEnd as
                // plain text with no label, then ends the selection.
                ClipboardManager clipboard = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, getSelectedText()));
                Toast.makeText(textView.getContext(), "已复制", Toast.LENGTH_SHORT).show();
                resetSelection();
            }
        }));
        bar.addView(createOperateButton("全选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects again from 0 to the text length, which also moves both handles and the
                // bar.
                select(0, textView.getText().length());
            }
        }));
        PopupWindow window = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With clipping off, the bar may sit past the window edges instead of being pushed back
        // inside.
        window.setClippingEnabled(false);
        return window;
    }

    private TextView createOperateButton(String text, View.OnClickListener listener) {
        // Ten dp of vertical and twenty dp of horizontal padding; at a density of 2 that is 20 px
        // and 40 px.
        int padding = (int) (10 * textView.getResources().getDisplayMetrics().density);
        TextView button = new TextView(textView.getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        button.setOnClickListener(listener);
        return button;
    }

    private String getSelectedText() {
        // End excluded: selecting 2 to 5 of "abcdefg" gives "cde".
        return textView.getText().subSequence(selectionStart, selectionEnd).toString();
    }

    /**
     * Selects the text from start to end (end excluded) and shows the handles and the bar.
     */
    private void select(int start, int end) {
        // Before the first layout there are no line positions to place popups, and an empty or
        // inverted range has nothing to show. Both cases leave the current state as it was.
        if (textView.getLayout() == null || end <= start) {
            return;
        }
        selectionStart = start;
        selectionEnd = end;
        selecting = true;
        Spannable text = (Spannable) textView.getText();
        if (selectionSpan == null) {
            selectionSpan = new BackgroundColorSpan(selectedColor);
        }
        // The one span object is moved, not added again, so only one highlight exists at a time.
        text.removeSpan(selectionSpan);
        // INCLUSIVE_EXCLUSIVE: text inserted at the start joins the highlight, and text inserted
        // at the end does not.
        text.setSpan(selectionSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        startHandle.show(start);
        endHandle.show(end);
        showOperateWindow();
    }

    private void showOperateWindow() {
        Layout layout = textView.getLayout();
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        // The bar's left edge sits at the first selected character and its top 48 dp above that
        // character's line. Example: text view at y 300 in its window, top padding 8, line top 40
        // and density 2 give 300 + 8 + 40 - 96 = 252. Near the top of the window, a negative
        // result is held at 0.
        int x = location[0] + textView.getPaddingLeft() + (int) layout.getPrimaryHorizontal(selectionStart);
        int y = location[1] + textView.getPaddingTop() + layout.getLineTop(layout.getLineForOffset(selectionStart))
                - (int) (48 * textView.getResources().getDisplayMetrics().density);
        if (operateWindow.isShowing()) {
            // Passing -1 for both sizes keeps the current width and height, so the bar only moves.
            operateWindow.update(x, Math.max(y, 0), -1, -1);
        } else {
            operateWindow.showAtLocation(textView, Gravity.NO_GRAVITY, x, Math.max(y, 0));
        }
    }

    private void resetSelection() {
        selecting = false;
        // The highlight is removed only while the text is still spannable. The handles and the bar
        // close either way.
        if (selectionSpan != null && textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(selectionSpan);
        }
        startHandle.dismiss();
        endHandle.dismiss();
        operateWindow.dismiss();
    }

    public void destroy() {
        // After this a long press no longer selects.
        resetSelection();
        textView.setOnLongClickListener(null);
        textView.setOnTouchListener(null);
    }

    /**
     * A drop-shaped handle under one end of the selection; dragging it moves that end.
     */
    private class CursorHandle extends View {

        /**
         * True for the handle at selectionStart, false for the one at selectionEnd.
         */
        private boolean isStart;
        private PopupWindow window;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CursorHandle(boolean isStart) {
            super(textView.getContext());
            this.isStart = isStart;
            paint.setColor(handleColor);
            // Each handle is its own square popup, handleSize pixels per side, drawn over the text
            // without being part of its layout.
            window = new PopupWindow(this, handleSize, handleSize);
            window.setClippingEnabled(false);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Example: a 24 dp handle at density 2 is 48 px, so the circle has a 24 px radius and
            // the square covers one 24 x 24 top quarter.
            float radius = handleSize / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            // The corner toward the text end it marks makes the drop's point.
            if (isStart) {
                canvas.drawRect(radius, 0, handleSize, radius, paint);
            } else {
                canvas.drawRect(0, 0, radius, radius, paint);
            }
        }

        void show(int offset) {
            Layout layout = textView.getLayout();
            int[] location = new int[2];
            textView.getLocationInWindow(location);
            // The start handle is shifted left by its width so its pointed top-right corner meets
            // the offset. The end handle's top-left corner meets it. Both hang just below the
            // bottom of the offset's line.
            int x = location[0] + textView.getPaddingLeft() + (int) layout.getPrimaryHorizontal(offset) - (isStart ? handleSize : 0);
            int y = location[1] + textView.getPaddingTop() + layout.getLineBottom(layout.getLineForOffset(offset));
            if (window.isShowing()) {
                window.update(x, y, -1, -1);
            } else {
                window.showAtLocation(textView, Gravity.NO_GRAVITY, x, y);
            }
        }

        void dismiss() {
            window.dismiss();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int[] location = new int[2];
                // Raw touch coordinates are measured on the screen, so the text view's position is
                // taken on screen too, unlike show(), which uses window coordinates.
                textView.getLocationOnScreen(location);
                Layout layout = textView.getLayout();
                int x = (int) event.getRawX() - location[0] - textView.getPaddingLeft();
                // Subtracting the handle size maps the finger, which holds the handle below the
                // text, to the line just above it.
                int y = (int) event.getRawY() - location[1] - textView.getPaddingTop() - handleSize;
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                // Each end may move only while it stays on its own side: the start below
                // selectionEnd, the end above selectionStart. A drag therefore never empties or
                // flips the range, and a move past the other end is ignored.
                if (isStart && offset < selectionEnd) {
                    select(offset, selectionEnd);
                } else if (!isStart && offset > selectionStart) {
                    select(selectionStart, offset);
                }
            }
            // Consuming every event, ACTION_DOWN included, is what lets the following ACTION_MOVE
            // events reach this handle.
            return true;
        }
    }

    public static class Builder {
        private TextView textView;
        /**
         * Defaults: a 24 dp handle and the two colors given here; each setter overrides one of
         * them.
         */
        private int cursorHandleColor = 0xFF1379D6;
        private int selectedColor = 0xFFAFE1F4;
        private float cursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            this.cursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            this.cursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            this.selectedColor = selectedBgColor;
            return this;
        }

        /**
         * The helper takes effect on its TextView as soon as it is built.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
