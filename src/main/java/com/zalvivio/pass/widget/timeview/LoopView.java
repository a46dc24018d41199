package com.zalvivio.pass.widget.timeview;

import android.content.Context;
import android.util.AttributeSet;

import com.altetro.picker.adapter.ArrayWheelAdapter;
import com.altetro.picker.listener.OnItemPickListener;
import com.altetro.picker.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel of the appointment time picker: rows of text, the picked row reported to a LoopListener.
 */
public class LoopView extends WheelView {

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotLoop() {
        setCanLoop(false);
    }

    public void setTextSize(int size) {
        super.setTextSize((float) size);
    }

    public void setListener(final LoopListener listener) {
        setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                listener.onItemSelect(index);
            }
        });
    }

    public void setArrayList(ArrayList<String> items) {
        setAdapter(new ArrayWheelAdapter<>(items));
    }

    /** Shows a row without reporting it. */
    public void setInitPosition(int position) {
        select(position, false);
    }

    /** The date of a day entry (1900 = today, 1901 = tomorrow, ...), as yyyy-MM-dd. */
    public String getDay(int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day - 1900);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }
}
