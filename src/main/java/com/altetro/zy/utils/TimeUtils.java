package com.altetro.zy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server writes them ("yyyy-MM-dd HH:mm:ss") and as the screens show them.
 */
public class TimeUtils {
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";

    /** Milliseconds of a server time; 0 when the text is not a time. */
    public static long toMillis(String time) {
        try {
            return new SimpleDateFormat(SERVER, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long parseMillis(String time) {
        return toMillis(time);
    }

    /** A server time shown as "MM月dd日 HH:mm". */
    public static String formatTime(String time) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(toMillis(time)));
    }
}
