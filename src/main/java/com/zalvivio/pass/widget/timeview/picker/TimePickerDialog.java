/*
 * Shows a departure-time dialog built from a Builder that carries the context, the listener and a
 * starting hour and minute. show inflates the picker layout, relabels its cancel button, hands the
 * view to a DateTimePicker and wraps it in a dialog. A confirmed pick goes to onTimeSelected, and
 * the picker's cancel callback goes to resetTime. dismiss and isShowing act only once show has
 * created a dialog.
 */
package com.zalvivio.pass.widget.timeview.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvivio.pass.R;
import com.zalvivio.pass.widget.DateTimePicker;

/**
 * Departure time dialog: day, hour and ten-minute pickers; confirm gives the time, "现在" goes back
 * to leaving now.
 */
public class TimePickerDialog {

    /**
     * Implementers need only onTimeSelected; resetTime falls through to onNowSelected, so
     * overriding either one handles the relabeled cancel button.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int day, int hour, int minuteIndex, String desc);

        /** Leave now instead of booking. */
        default void resetTime() {
            onNowSelected();
        }

        default void onNowSelected() {
        }
    }

    private final Context context;
    private final OnTimeSelectedListener listener;
    private final int hour, minute;
    /**
     * Null until show runs; each show builds a new Dialog and keeps only the latest one, which
     * dismiss and isShowing act on.
     */
    private Dialog dialog;

    private TimePickerDialog(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        hour = builder.hour;
        minute = builder.minute;
    }

    public void show(Activity activity) {
        // The same inflated view is bound by DateTimePicker and then set as the dialog content, so
        // it has to exist before either step.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_date_picker, null);
        ((TextView) view.findViewById(R.id.date_picker_cancel)).setText("现在");
        new DateTimePicker(activity, hour, minute, new DateTimePicker.OnPickListener() {
            @Override
            public void onDateTimeSelected(int day, int hour, int minuteIndex, String desc) {
                listener.onTimeSelected(day, hour, minuteIndex, desc);
            }

            @Override
            public void onDatePickerCancel() {
                listener.resetTime();
            }
        }, view);
        dialog = new Dialog(activity, R.style.BookDialog);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectedListener listener;
        /**
         * Stay at 0 unless setHour or setMinute is called before build.
         */
        private int hour, minute;

        public Builder(Context context, OnTimeSelectedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }
}
