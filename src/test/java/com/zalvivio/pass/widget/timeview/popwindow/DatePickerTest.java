/*
 * Tests DatePicker's pop-up, built from a starting hour and a minute passed through the builder's
 * second method. Each test presses confirm or cancel and reads what the listener recorded. JUnit
 * makes a fresh instance per test, so picked starts empty and its first entry is the only result.
 */
package com.zalvivio.pass.widget.timeview.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalvivio.pass.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerTest extends AppTest {
    /**
     * Holds each listener call in order; cancel is stored as the word cancel, so both outcomes can
     * be asserted from the same list.
     */
    private final List<String> picked = new ArrayList<>();
    private final DatePicker.OnDatePickedListener listener = new DatePicker.OnDatePickedListener() {
        public void onDatePickCompleted(int day, int hour, int second, String dateDesc) {
            picked.add(dateDesc);
        }

        public void onCancel() {
            picked.add("cancel");
        }
    };

    private DatePicker open(int hour, int minute) {
        // Two activities are set up: one is the builder's context and the other is the one the
        // pop-up is shown from.
        DatePicker picker = new DatePicker.Builder(Robolectric.setupActivity(Activity.class), listener).hour(hour).second(minute).build();
        picker.showPopWin(Robolectric.setupActivity(Activity.class));
        return picker;
    }

    @Test
    public void confirmGivesTheFirstFreeTenMinutesAndCloses() {
        DatePicker picker = open(14, 23);
        picker.confirmBtn.performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // 14:23 rounds up to the next ten-minute slot, 14:30, on today's date.
        assertEquals(today + " 14:30", picked.get(0));
        assertFalse(picker.isShowing());
    }

    @Test
    public void minuteWheelOfTheFirstHourKeepsItsStartAfterTheHourIsPickedAgain() {
        // Moving the hour wheel away and back must rebuild the minute wheel from 30, so index 1
        // means 40; a full list starting at 0 would make it 10.
        DatePicker picker = open(14, 23);
        picker.hourLoopView.setCurrentItem(1);   // 15点: all minutes
        picker.hourLoopView.setCurrentItem(0);   // back to 14点: from 30分
        picker.secondLoopView.setCurrentItem(1); // 40分
        picker.confirmBtn.performClick();
        assertTrue(picked.get(0).endsWith(" 14:40"));
    }

    @Test
    public void lateEveningStartsAtMidnightOfTheNextDay() {
        // 23:55 is past the day's last ten-minute slot, so the first time offered is midnight on
        // the next date, with the hour shown without a leading zero.
        DatePicker picker = open(23, 55);
        picker.confirmBtn.performClick();
        // Tomorrow is computed as now plus 24 hours, so the test assumes the date does not roll
        // over between the pick and this line.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        assertEquals(tomorrow + " 0:00", picked.get(0));
    }

    @Test
    public void cancelIsReported() {
        DatePicker picker = open(9, 0);
        picker.cancelBtn.performClick();
        assertEquals("cancel", picked.get(0));
        assertFalse(picker.isShowing());
    }
}
