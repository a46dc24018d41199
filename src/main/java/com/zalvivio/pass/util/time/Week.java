package com.zalvivio.pass.util.time;

/**
 * Days of the week, as DateUtil.getWeek answers them.
 */
public enum Week {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
