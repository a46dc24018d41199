/*
 * Tests AgePicker by setting or dragging its wheel, then pressing confirm and reading the age
 * passed to the selection listener. The listener is a Kotlin function, so each Java lambda returns
 * Unit.INSTANCE. A one-element array carries the age out, since a lambda cannot assign a local
 * variable.
 */
package com.zalvivio.pass.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.altetro.picker.widget.WheelView;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import kotlin.Unit;

public class AgePickerTest extends AppTest {

    @Test
    public void confirmReportsTheAgeShownOnTheWheel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AgePicker picker = new AgePicker(activity);
        int[] age = {0};
        picker.addAgePickerItemSelectListener(a -> {
            age[0] = a;
            return Unit.INSTANCE;
        });
        picker.show();
        picker.setCurrentItem(30);
        picker.findViewById(R.id.pickerConfirmBtn).performClick();
        assertEquals(30, age[0]);

        // dragging the wheel up by two rows moves on two years
        WheelView wheel = picker.findViewById(R.id.pickerAgeWv);
        long t = SystemClock.uptimeMillis();
        // The drag covers exactly two item heights upward; with rows 40 px high it would go from y
        // 300 to 220, moving the wheel two rows, from 30 to 32.
        float y = 300, up = y - 2 * wheel.getItemHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, up, 0));
        pass(1);
        picker.findViewById(R.id.pickerConfirmBtn).performClick();
        assertEquals(32, age[0]);
    }

    @Test
    public void wheelStopsAtTheOldestAge() {
        AgePicker picker = new AgePicker(Robolectric.setupActivity(Activity.class));
        int[] age = {0};
        picker.addAgePickerItemSelectListener(a -> {
            age[0] = a;
            return Unit.INSTANCE;
        });
        // 95 lies past the wheel's range; confirm reports 80, the oldest age on the wheel, so
        // setCurrentItem clamps rather than failing, even though show was never called.
        picker.setCurrentItem(95);
        picker.findViewById(R.id.pickerConfirmBtn).performClick();
        assertEquals(80, age[0]);
    }
}
