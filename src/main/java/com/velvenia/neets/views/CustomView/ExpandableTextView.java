package com.velvenia.neets.views.CustomView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text folded to COLLAPSED_LINES lines with an ellipsis. When the text is longer, a tap unfolds
 * it and the next tap folds it again; the listener hears both.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 2;
    private boolean expanded = false;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // New text, e.g. in a recycled row, starts folded.
        if (expanded) {
            expanded = false;
            setMaxLines(COLLAPSED_LINES);
        }
    }

    private void toggle() {
        if (expanded) {
            expanded = false;
            setMaxLines(COLLAPSED_LINES);
            if (expandListener != null) {
                expandListener.onShrink(this);
            }
        } else if (isFolded()) {
            expanded = true;
            setMaxLines(Integer.MAX_VALUE);
            if (expandListener != null) {
                expandListener.onExpand(this);
            }
        }
    }

    /**
     * True when the folded text hides some of its end.
     */
    private boolean isFolded() {
        if (getLayout() == null) {
            return false;
        }
        int lines = getLayout().getLineCount();
        return lines > COLLAPSED_LINES || (lines > 0 && getLayout().getEllipsisCount(lines - 1) > 0);
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
