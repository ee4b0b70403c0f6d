/*
 * Inflates the report layout, binds its six check boxes and two buttons, and sets itself up as a
 * full-width popup that the caller places and shows. The box array is read only at submit time.
 * The listener may be set or replaced at any point before a submit.
 */
package com.velvenia.neets.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.velvenia.neets.R;

/**
 * The report popup: six reasons to tick, in this order: 引起不适, 语言恶意攻击, 淫秽色情, 政治反动,
 * 广告传销, 其他. "提交" hands the six ticks to the listener; the caller closes the popup once the
 * report went through. "取消" closes it.
 */
public class BottonChoicePopwindw extends PopupWindow {

    private CheckBox[] boxes = new CheckBox[6];
    private BottonChoiceClickListener choiceClickListener;

    public BottonChoicePopwindw(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_botton_choice, null);
        // The id order fixes the argument order of BottonChoiceClick: boxes[0] becomes cb1 and
        // boxes[5] becomes cb6.
        int[] ids = {R.id.view_choice_1, R.id.view_choice_2, R.id.view_choice_3,
                R.id.view_choice_4, R.id.view_choice_5, R.id.view_choice_6};
        for (int i = 0; i < ids.length; i++) {
            boxes[i] = (CheckBox) contentView.findViewById(ids[i]);
        }
        contentView.findViewById(R.id.view_choice_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a submit does nothing, and the popup stays open either way.
                if (choiceClickListener != null) {
                    choiceClickListener.BottonChoiceClick(boxes[0].isChecked(), boxes[1].isChecked(), boxes[2].isChecked(),
                            boxes[3].isChecked(), boxes[4].isChecked(), boxes[5].isChecked());
                }
            }
        });
        contentView.findViewById(R.id.view_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input and the back key can close it. The transparent
        // background leaves the layout's own look.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.take_photo_anim);
    }

    public void setBottonChoiceClickListener(BottonChoiceClickListener listener) {
        this.choiceClickListener = listener;
    }

    public interface BottonChoiceClickListener {
        void BottonChoiceClick(boolean cb1, boolean cb2, boolean cb3, boolean cb4, boolean cb5, boolean cb6);
    }
}
