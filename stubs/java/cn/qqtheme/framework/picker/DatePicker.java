// Stand-in for AndroidPicker (cn.qqtheme.framework): a year-month-day picker dialog, built on the
// system's date picker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

/**
 * show() opens a dialog with the system's date picker, limited to the range set and preset to the
 * selected date (months count from 1). Its submit button reports the date to the listener as
 * strings (year "1990", month "05", day "07") and leaves the dialog open; the caller dismisses it.
 */
public class DatePicker {

    private final Activity activity;
    private AlertDialog dialog;
    private boolean canceledOnTouchOutside = true;
    private int topPadding;
    private int submitTextColor;
    private final Calendar rangeStart = Calendar.getInstance();
    private final Calendar rangeEnd = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private OnYearMonthDayPickListener onDatePickListener;

    public interface OnYearMonthDayPickListener {

        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        this.activity = activity;
        rangeStart.set(1970, 0, 1);
        rangeEnd.set(2100, 11, 31);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Weighted wheel columns; the system picker lays itself out. */
    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart.set(year, month - 1, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd.set(year, month - 1, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    /** The wheel text colour; the system picker draws its own. */
    public void setTextColor(int textColor) {
    }

    /** The wheel label colour; the system picker draws its own. */
    public void setLabelTextColor(int labelTextColor) {
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /** Whether month and day wheels reset on a year change; the system picker keeps them. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void show() {
        final android.widget.DatePicker picker = new android.widget.DatePicker(activity);
        picker.setPadding(0, topPadding, 0, 0);
        picker.setMinDate(rangeStart.getTimeInMillis());
        picker.setMaxDate(rangeEnd.getTimeInMillis());
        picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
        dialog = new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (submitTextColor != 0) {
            submit.setTextColor(submitTextColor);
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDatePickListener != null) {
                    onDatePickListener.onDatePicked(String.valueOf(picker.getYear()),
                            String.format(Locale.US, "%02d", picker.getMonth() + 1),
                            String.format(Locale.US, "%02d", picker.getDayOfMonth()));
                }
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
