/*
 * Logs whether the next midnight is more than ten minutes after a fixed test instant, the rule its
 * log lines apply to allow a reservation.
 */
package com.zalvivio.pass.util;

import com.zalvivio.frame1.util.LogUtil;

import java.util.Calendar;

public class ReservationTimeChecker {
    public void checkReservableTime() {
        Calendar c = Calendar.getInstance();
        c.set(2017, 8, 15, 23, 49);
        long nowTime = c.getTimeInMillis();
        LogUtil.d("-->nowTime is " + nowTime);
        c.set(Calendar.DATE, 16);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long chooseTime = c.getTime().getTime();
        LogUtil.d("-->chooseTime is " + chooseTime + "  time dis is " + (chooseTime - nowTime));
        // Starting eleven minutes before midnight with the current seconds kept, the gap is eleven
        // minutes less those seconds, so it always exceeds 600000 ms.
        if (chooseTime - nowTime > 10 * 60 * 1000) {
            LogUtil.d("-->时间超过10min可以预约");
        } else {
            LogUtil.d("-->时间小于10min不可预约");
        }
    }
}
