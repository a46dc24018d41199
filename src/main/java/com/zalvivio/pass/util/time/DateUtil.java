package com.zalvivio.pass.util.time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期工具类，提供以下功能： <br>
 * <li>1、检测常用的日期字符串模式 {@link #detectStyle(String)} <br>
 * <li>2、判断是否是合法的日期字符串 {@link #isValidDate(String)} <br>
 * <li>3、字符串转换为日期 {@link #parseDate(String)}、 {@link #parseWithStyle(String, DateStyle)} <br>
 * <li>4、日期转换为字符串 {@link #formatWithPattern(Date, String)}、 {@link #formatWithStyle(Date, DateStyle)} <br>
 * <li>5、日期字符串的格式转换 <br>
 * <li>6、对日期字段的操作 <br>
 * <li>7、丰富的日期加减运算 <br>
 * <li>8、返回日期分量 <br>
 * <li>9、日期分割 <br>
 */
public class DateUtil {

    /**
     * 创建日期格式化对象
     *
     * @param pattern
     * @return
     * @throws RuntimeException
     */
    private static SimpleDateFormat newFormat(String pattern) throws RuntimeException {
        try {
            return new SimpleDateFormat(pattern);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 获取日期中指定字段的值
     *
     * @return
     */
    private static int getCalendarField(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }


    /**
     * 对日期的各个字段进行操作，正的为加，负的为减
     *
     * @param date
     * @param dateField
     * @param amount
     * @return
     */
    private static String addToString(String date, int dateField, int amount) {
        String result = null;
        DateStyle style = detectStyle(date);
        if (null != style) {
            Date d = addToDate(parseWithStyle(date, style), dateField, amount);
            result = formatWithStyle(d, style);
        }
        return result;
    }

    /**
     * 对日期的各个字段进行操作
     *
     * @param date
     * @param dateField
     * @param amount
     * @return
     */
    private static Date addToDate(Date date, int dateField, int amount) {
        Date d = null;
        if (null != date) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(dateField, amount);
            d = c.getTime();
        }
        return d;
    }

    /**
     * 从候选日期序列中选取最合适的一个
     *
     * @param dates
     * @return
     */
    private static Date pickClosest(List<Long> dates) {
        long result = 0;

        Map<Long, long[]> maps = new HashMap<Long, long[]>();
        List<Long> distance = new ArrayList<Long>();
        if (null != dates && dates.size() > 0) {
            if (dates.size() > 1) {
                //计算两两之间的差值
                for (int i = 0; i < dates.size(); i++) {
                    for (int j = i + 1; j < dates.size(); j++) {
                        long c = Math.abs(dates.get(i) - dates.get(j));
                        distance.add(c);
                        maps.put(c, new long[]{dates.get(i), dates.get(j)});
                    }
                }
                long minDate = -1;
                if (!distance.isEmpty()) {
                    minDate = distance.get(0);
                }
                for (int i = 0; i < distance.size(); i++) {
                    for (int j = i + 1; j < distance.size(); j++) {
                        minDate = Math.min(minDate, Math.min(distance.get(i), distance.get(j)));
                    }
                }
                if (minDate != -1) {
                    long[] ds = maps.get(minDate);
                    if (distance.size() > 1) {
                        result = Math.max(ds[0], ds[1]);
                    } else if (distance.size() == 1) {
                        long a = ds[0];
                        long b = ds[1];
                        long c = Math.abs(a - b);
                        if (c < 100000000000L) {
                            result = Math.max(a, b);
                        } else {
                            // 相差过大时取离当前时间较近的一个
                            long now = new Date().getTime();
                            long cha1 = Math.abs(a - now);
                            long cha2 = Math.abs(b - now);
                            if (cha1 > cha2) {
                                result = b;
                            } else {
                                result = a;
                            }
                        }
                    }
                }
            } else {
                result = dates.get(0);
            }
        }
        return result == 0 ? null : new Date(result);
    }

    /**
     * 判断字符串是否是一个合法的日期字符串
     *
     * @param date
     * @return
     */
    public static boolean isValidDate(String date) {
        boolean result = true;
        try {
            if (null == date || DateUtil.parseDate(date) == null) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 判断字符串符合哪一种时间格式。
     *
     * @param date 日期
     * @return 格式 {@link DateStyle}
     */
    public static DateStyle detectStyle(String date) {
        DateStyle result = null;
        Map<Long, DateStyle> map = new HashMap<Long, DateStyle>();
        List<Long> list = new ArrayList<Long>();
        for (DateStyle style : DateStyle.values()) {
            Date d = parseWithPattern(date, style.getValue());
            if (null != d) {
                list.add(d.getTime());
                map.put(d.getTime(), style);
            }
        }
        Date date2 = pickClosest(list);
        if (null != date2) {
            result = map.get(date2.getTime());
        }
        return result;
    }

    /**
     * 将日期字符串转化为日期。失败返回null。
     *
     * @param date 日期字符串
     * @return 日期
     */
    public static Date parseDate(String date) {
        return parseWithStyle(date, null);
    }

    /**
     * 根据指定的格式将字符串转换成Date 如输入：2003-11-19 11:20:20将按照这个转成时间
     *
     * @param date 将要转换的时间字符串
     * @param pattern 包含的格式
     * @return 返回转换后的时间
     */
    public static Date parseWithPattern(String date, String pattern) {
        Date d = null;
        if (null != date) {
            try {
                d = newFormat(pattern).parse(date);
            } catch (Exception e) {
                // 解析失败返回null
            }
        }
        return d;
    }

    /**
     * 将指定的日期字符串解析为日期格式，如果失败，返回null。
     * @param date 将要转换的时间字符串
     * @param dateStyle 可接受的时间格式 {@link DateStyle}
     * @return 返回转换后的时间
     */
    public static Date parseWithStyle(String date, DateStyle dateStyle) {
        Date d;
        if (dateStyle == null) {
            List<Long> list = new ArrayList<Long>();
            for (DateStyle style : DateStyle.values()) {
                Date date2 = parseWithPattern(date, style.getValue());
                if (null != date2) {
                    list.add(date2.getTime());
                }
            }
            d = DateUtil.pickClosest(list);
        } else {
            d = DateUtil.parseWithPattern(date, dateStyle.getValue());
        }
        return d;
    }

    /**
     * 将日期转化为日期字符串。失败，返回null。
     *
     * @param date 日期
     * @param pattern 格式
     * @return
     */
    public static String formatWithPattern(Date date, String pattern) {
        String result = null;
        if (null != date) {
            try {
                result = newFormat(pattern).format(date);
            } catch (Exception e) {
                // 日期格式化失败
            }
        }
        return result;
    }

    /**
     * 将日期转换为指定格式的日期字符串。失败，返回null。
     *
     * @param date 日期
     * @param style 格式
     * @return 格式化后的字符串
     */
    public static String formatWithStyle(Date date, DateStyle style) {
        String result = null;
        if (null != style) {
            result = formatWithPattern(date, style.getValue());
        }
        return result;
    }

    /**
     * 将一种格式的日期字符串转换为另一种格式的日期字符串。失败，返回null。 <br>
     *
     * @param date 将要转换的时间字符串
     * @param pattern 时间格式
     * @return
     */
    public static String convertFormat(String date, String pattern) {
        return convertPattern(date, null, pattern);
    }

    /**
     * 将一种格式的日期字符串转换为另一种格式的日期字符串。失败，返回null。
     *
     * @param date 将要转换的时间字符串
     * @param style 要转换的格式 {@link DateStyle}
     * @return 转换后的日期字符串
     */
    public static String convertStyle(String date, DateStyle style) {
        return convertBetween(date, null, style);
    }

    /**
     * 将日期字符串按照一种格式化格式转换为另外一种格式化格式。失败，返回null。
     *
     * @param date 将要转换的日期字符串
     * @param fromPattern 原有的日期字符串格式
     * @param toPattern 要转换的日期字符串格式
     * @return
     */
    public static String convertPattern(String date, String fromPattern, String toPattern) {
        String result = null;
        if (fromPattern == null) {
            DateStyle style = detectStyle(date);
            if (null != style) {
                result = formatWithPattern(parseWithPattern(date, style.getValue()), toPattern);
            }
        } else {
            Date d = parseWithPattern(date, fromPattern);
            result = formatWithPattern(d, toPattern);
        }
        return result;
    }

    /**
     * 将一种格式的日期字符串转换为另一种格式的日期字符串
     *
     * @param date 将要转换的日期字符串
     * @param fromStyle 原有的日期格式
     * @param toStyle 要转换的格式
     * @return 如果输入不合法，返回null
     */
    public static String convertBetween(String date, DateStyle fromStyle, DateStyle toStyle) {
        String result = null;
        if (null == fromStyle) {
            result = convertPattern(date, null, toStyle.getValue());
        } else {
            result = convertPattern(date, fromStyle.getValue(), toStyle.getValue());
        }
        return result;
    }

    /**
     * 对指定标准格式的日期字符串进行加运算
     *
     * @param date 标准格式的日期字符串
     * @param years
     * @return
     */
    public static String addYears(String date, int years) {
        return addToString(date, Calendar.YEAR, years);
    }


    /**
     * 对年月日时分秒中的某个字段进行加运算
     *
     * @param date 日期
     * @param years 要添加的年份
     * @return
     */
    public static Date addYears(Date date, int years) {
        return addToDate(date, Calendar.YEAR, years);
    }

    /**
     * 对日期中得月份进行加运算
     *
     * @param date 标准格式日期字符串
     * @param months 添加的月份
     * @return 标准格式的日期，如果输入的字符串不合法，返回null
     */
    public static String addMonths(String date, int months) {
        return addToString(date, Calendar.MONTH, months);
    }

    /**
     * 对年月日时分秒中的某个字段进行加运算
     *
     * @param date 日期
     * @param months 添加的月份
     * @return 标准格式的日期，如果输入的字符串不合法，返回null
     */
    public static Date addMonths(Date date, int months) {
        return addToDate(date, Calendar.MONTH, months);
    }

    /**
     * 对日期中得天数进行加运算
     *
     * @param date 标准格式日期字符串
     * @param days 添加的天数
     * @return
     */
    public static String addDays(String date, int days) {
        return addToString(date, Calendar.DATE, days);
    }


    /**
     * 对年月日时分秒中的某个字段进行加运算
     *
     * @param date 日期
     * @param days 添加的天数
     * @return
     */
    public static Date addDays(Date date, int days) {
        return addToDate(date, Calendar.DATE, days);
    }

    /**
     * 对日期中得小时进行加运算
     *
     * @param date 标准格式日期字符串
     * @param hours 添加的小时数
     * @return
     */
    public static String addHours(String date, int hours) {
        return addToString(date, Calendar.HOUR_OF_DAY, hours);
    }


    /**
     * 对年月日时分秒中的某个字段进行加运算
     *
     * @param date 日期
     * @param hours 添加的小时数
     * @return
     */
    public static Date addHours(Date date, int hours) {
        return addToDate(date, Calendar.HOUR_OF_DAY, hours);
    }

    /**
     * 对日期中得分钟进行加运算
     *
     * @param date 标准格式日期字符串
     * @param minutes 添加的分钟
     * @return
     */
    public static String addMinutes(String date, int minutes) {
        return addToString(date, Calendar.MINUTE, minutes);
    }

    /**
     * 对年月日时分秒中的某个字段进行加运算
     *
     * @param date 日期
     * @param minutes 添加的分钟
     * @return
     */
    public static Date addMinutes(Date date, int minutes) {
        return addToDate(date, Calendar.MINUTE, minutes);
    }

    /**
     * 对日期中得秒数进行加运算
     *
     * @param date 标准格式日期字符串
     * @param seconds 添加的秒数
     * @return
     */
    public static String addSeconds(String date, int seconds) {
        return addToString(date, Calendar.SECOND, seconds);
    }


    /**
     * 对年月日时分秒中的某个字段进行加运算
     *
     * @param date 日期
     * @param seconds 添加的秒数
     * @return
     */
    public static Date addSeconds(Date date, int seconds) {
        return addToDate(date, Calendar.SECOND, seconds);
    }

    /**
     * 获取年分量
     *
     * @param date 标准日期字符串
     * @return 年所在的年份
     */
    public static int getYear(String date) {
        return getYear(parseDate(date));
    }

    /**
     * 获取日期中的某个字段
     *
     * @param date 标准日期
     * @return 某年
     */
    public static int getYear(Date date) {
        return getCalendarField(date, Calendar.YEAR);
    }

    /**
     * 获取月份分量
     *
     * @param date 标准日期字符串
     * @return 月所在的月份
     */
    public static int getMonth(String date) {
        return getMonth(parseDate(date));
    }

    /**
     * 获取日期中的某字段
     *
     * @param date 标准日期
     * @return 某月
     */
    public static int getMonth(Date date) {
        return getCalendarField(date, Calendar.MONTH);
    }

    /**
     * 获取天分量
     *
     * @param date 日期字符串
     * @return 天所在的天
     */
    public static int getDay(String date) {
        return getDay(parseDate(date));
    }

    /**
     * 获取日期中的某字段
     *
     * @param date 日期
     * @return 某天
     */
    public static int getDay(Date date) {
        return getCalendarField(date, Calendar.DATE);
    }

    /**
     * 获取时间的小时分量
     *
     * @param date 标准日期字符串
     * @return 时间所在的小时
     */
    public static int getHour(String date) {
        return getHour(parseDate(date));
    }

    /**
     * 获取时间的小时分量
     *
     * @param date 日期
     * @return 时间所在的小时
     */
    public static int getHour(Date date) {
        return getCalendarField(date, Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取时间的分钟分量
     *
     * @param time 标准日期字符串
     * @return 时间所在的分钟
     */
    public static int getMinute(String time) {
        return getMinute(parseDate(time));
    }

    /**
     * 获取时间的分钟分量
     *
     * @param date 日期
     * @return 时间所在的分钟
     */
    public static int getMinute(Date date) {
        return getCalendarField(date, Calendar.MINUTE);
    }

    /**
     * 获取时间的秒数分量
     *
     * @param time 标准日期字符串
     * @return 时间所在的秒钟
     */
    public static int getSecond(String time) {
        return getSecond(parseDate(time));
    }

    /**
     * 获取时间的秒数分量
     *
     * @param date 日期
     * @return 时间所在的秒钟
     */
    public static int getSecond(Date date) {
        return getCalendarField(date, Calendar.SECOND);
    }

    /**
     * 截取日期分量
     *
     * @param date 标准格式的日期字符串
     * @return 日期
     */
    public static String getDatePart(String date) {
        String result = null;
        result = convertStyle(date, DateStyle.YYYY_MM_DD);
        return result;
    }

    /**
     * 获取日期分量
     *
     * @param date 标准格式的日期
     * @return 日期
     */
    public static String getDatePart(Date date) {
        String result = null;
        result = formatWithStyle(date, DateStyle.YYYY_MM_DD);
        return result;
    }


    /**
     * 截取时间分量
     *
     * @param date 标准格式的日期字符串
     * @return 时间
     */
    public static String getTimePart(String date) {
        String result = null;
        result = convertStyle(date, DateStyle.HH_MM_SS);
        return result;
    }

    /**
     * 获取时间分量
     *
     * @param date 标准格式的日期
     * @return 时间
     */
    public static String getTimePart(Date date) {
        String result = null;
        result = formatWithStyle(date, DateStyle.HH_MM_SS);
        return result;
    }

    /**
     * 判断是星期几
     *
     * @param date 标准格式的日期字符串
     * @return 是星期几
     */
    public static Week getWeek(String date) {
        Week result = null;

        DateStyle style = detectStyle(date);
        if (null != style) {
            Date d = parseWithStyle(date, style);
            result = getWeek(d);
        }
        return result;
    }

    /**
     * 判断是星期几
     *
     * @param date 标准格式的日期
     * @return 获取星期几
     */
    public static Week getWeek(Date date) {
        Week week = null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int weekNumber = c.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekNumber) {
            case 0:
                week = Week.SUNDAY;
                break;
            case 1:
                week = Week.MONDAY;
                break;
            case 2:
                week = Week.TUESDAY;
                break;
            case 3:
                week = Week.WEDNESDAY;
                break;
            case 4:
                week = Week.THURSDAY;
                break;
            case 5:
                week = Week.FRIDAY;
                break;
            case 6:
                week = Week.SATURDAY;
                break;
        }
        return week;
    }

    /**
     * 获取两个日期相差的天数
     *
     * @param date 日期字符串
     * @param otherDate 另一个日期字符串
     * @return 相差天数
     */
    public static int daysBetween(String date, String otherDate) {
        return daysBetween(parseDate(date), parseDate(otherDate));
    }

    /**
     * 获取两个日期相差的天数
     *
     * @param date 日期
     * @param otherDate 另一个日期
     * @return 相差天数
     */
    public static int daysBetween(Date date, Date otherDate) {
        date = parseDate(getDatePart(date));
        otherDate = parseDate(getDatePart(otherDate));
        long ct = 1000 * 3600 * 24;
        return (int) (Math.abs(date.getTime() - otherDate.getTime()) / ct);
    }


    /**
     * 计算友好时间：与今天相差0到2天时返回对应前缀加时分，其余返回月日时分格式
     *
     * @param date
     * @return
     */
    public static String getFriendlyTime(String date) {
        Date now = Calendar.getInstance().getTime();
        Date past = parseWithStyle(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
        int offset = Calendar.getInstance().getTimeZone().getRawOffset();
        long nowTime = (now.getTime() + offset) / 1000 / 60 / 60 / 24;
        long pastTime = (past.getTime() + offset) / 1000 / 60 / 60 / 24;
        String result = null;
        switch ((int) (pastTime - nowTime)) {
            case 0://同一天
                result = "";
                break;
            case 1://相差一天
                result = "";
                break;
            case 2://相差两天
                result = "";
                break;
            default:
                result = DateUtil.convertStyle(date, DateStyle.MM_DD_HH_MM_CN);
                return result;
        }
        result += DateUtil.convertStyle(date, DateStyle.HH_MM);
        return result;
    }

    /**
     * 按结束时间相对开始时间的天数差计算时间区间：
     * 相差0到2天时返回对应前缀加结束时间的时分，否则返回null
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String getFriendlyTimeRange(String startTime, String endTime) {
        Date start = parseWithStyle(startTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
        Date end = parseWithStyle(endTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
        String result = null;
        int offset = Calendar.getInstance().getTimeZone().getRawOffset();
        long startDay = (start.getTime() + offset) / 1000 / 60 / 60 / 24;
        long endDay = (end.getTime() + offset) / 1000 / 60 / 60 / 24;
        switch ((int) (endDay - startDay)) {
            case 0://同一天
                result = "";
                break;
            case 1://相差一天
                result = "";
                break;
            case 2://相差两天
                result = "";
                break;
            default:
                return result;
        }
        result += DateUtil.convertStyle(endTime, DateStyle.HH_MM);
        return result;
    }
}
