/*
 * Builds a dialog from a layout holding five NumberPickers, each starting at the current date and
 * time, and hands the picked value as a string to the DateChooseInterface when the positive button
 * is pressed. The title and whether the hour and minute row shows are read when
 * showDateChooseDialog runs, so their setters must be called before it. The pickers are fields
 * shared by the show method, the month listener and the button handler. A year or month change
 * resets the day picker's upper bound to that month's length.
 */
package com.android.benshijy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.android.benshijy.R;

import java.util.Calendar;

/**
 * 选择日期（和时间）的对话框：年月日滚轮，时分滚轮可隐藏；确定后把"yyyy-MM-dd"（或"yyyy-MM-dd HH:mm"）交给回调
 */
public class DateChooseWheelViewDialog {

    public interface DateChooseInterface {
        /**
         * This dialog always passes false as the second argument.
         */
        void getDateTime(String time, boolean longTimeChecked);
    }

    private Context context;
    private DateChooseInterface dateChooseInterface;
    private boolean timePickerGone;
    private String title = "";
    /**
     * These are replaced on each showDateChooseDialog call, and the listeners read them at the
     * moment they fire.
     */
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        this.context = context;
        this.dateChooseInterface = dateChooseInterface;
    }

    public void setTimePickerGone(boolean gone) {
        timePickerGone = gone;
    }

    public void setDateDialogTitle(String title) {
        this.title = title;
    }

    public void showDateChooseDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose_wheel_view, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.date_choose_dialog_year);
        monthPicker = (NumberPicker) view.findViewById(R.id.date_choose_dialog_month);
        dayPicker = (NumberPicker) view.findViewById(R.id.date_choose_dialog_day);
        hourPicker = (NumberPicker) view.findViewById(R.id.date_choose_dialog_hour);
        minutePicker = (NumberPicker) view.findViewById(R.id.date_choose_dialog_minute);
        view.findViewById(R.id.date_choose_dialog_time_ll).setVisibility(timePickerGone ? View.GONE : View.VISIBLE);

        Calendar now = Calendar.getInstance();
        // Years run from the current one to ten after it, so past years cannot be picked.
        init(yearPicker, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 10, now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, while the picker shows 1 to 12.
        init(monthPicker, 1, 12, now.get(Calendar.MONTH) + 1);
        // The first day range is the length of the current month, before any year or month change.
        init(dayPicker, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH));
        init(hourPicker, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        init(minutePicker, 0, 59, now.get(Calendar.MINUTE));
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 换了年或月，日的范围跟着变（2月只有28或29天）
                Calendar month = Calendar.getInstance();
                // After clear() only the year, month and day set below count, so the maximum
                // depends on the picked year and month alone: February of a leap year yields 29.
                month.clear();
                month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Zero padding keeps a fixed width: month 3 and day 9 become "-03-09", and
                        // with the time row, hour 8 and minute 5 add " 08:05".
                        String time = String.format("%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                        if (!timePickerGone) {
                            time += String.format(" %02d:%02d", hourPicker.getValue(), minutePicker.getValue());
                        }
                        dateChooseInterface.getDateTime(time, false);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void init(NumberPicker picker, int min, int max, int value) {
        // The bounds are set before the value, so the value is checked against the new range and
        // not the picker's old one.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }
}
