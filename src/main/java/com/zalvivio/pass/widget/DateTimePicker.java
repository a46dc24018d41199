/*
 * Sets up three NumberPickers found under a root view, starting from an hour count and a minute.
 * On confirm it reports the day, hour, minute index and a display text to the listener; on cancel
 * it only notifies the listener. The pickers hold all the state, and getDesc reads their current
 * values.
 */
package com.zalvivio.pass.widget;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.zalvivio.pass.R;

/**
 * Day (today, tomorrow, the day after), hour and ten-minute pickers of layout_new_date_picker. The
 * chosen day goes out as 1900 + days from today, the minute as its index (minute / 10).
 */
public class DateTimePicker {
    static final String[] DAYS = {"今天", "明天", "后天"};
    static final String[] MINUTES = {"00", "10", "20", "30", "40", "50"};

    public interface OnPickListener {
        void onDateTimeSelected(int day, int hour, int minuteIndex, String desc);

        void onDatePickerCancel();
    }

    private final NumberPicker dayPicker, hourPicker, minutePicker;

    public DateTimePicker(Activity activity, int hour, int minute, OnPickListener listener) {
        this(activity, hour, minute, listener, activity.getWindow().getDecorView());
    }

    /** On the pickers under root (a dialog's content). */
    public DateTimePicker(Activity activity, int hour, int minute, final OnPickListener listener, View root) {
        // The hour argument counts from the start of today: 30 selects day 1 (tomorrow) at hour 6,
        // and 80 means day 3, which setup clamps to the last day, at hour 8.
        dayPicker = setup((NumberPicker) root.findViewById(R.id.date_picker_day), DAYS, hour / 24);
        hourPicker = (NumberPicker) root.findViewById(R.id.date_picker_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hour % 24);
        // Minutes round down to a ten-minute slot, capped at slot 5, so 35 selects "30" and 59
        // selects "50".
        minutePicker = setup((NumberPicker) root.findViewById(R.id.date_picker_minute), MINUTES, Math.min(minute / 10, 5));
        root.findViewById(R.id.date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day indexes 0, 1 and 2 go out as 1900, 1901 and 1902; the listener is called
                // without a null check.
                listener.onDateTimeSelected(1900 + dayPicker.getValue(), hourPicker.getValue(), minutePicker.getValue(), getDesc());
            }
        });
        root.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDatePickerCancel();
            }
        });
    }

    private static NumberPicker setup(NumberPicker picker, String[] values, int value) {
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        // Values above the last index are clamped, so an out-of-range start lands on the final
        // entry.
        picker.setValue(Math.min(value, values.length - 1));
        return picker;
    }

    /** The chosen time as shown, e.g. "明天 08:30". */
    public String getDesc() {
        return DAYS[dayPicker.getValue()] + " " + String.format("%02d", hourPicker.getValue()) + ":" + MINUTES[minutePicker.getValue()];
    }
}
