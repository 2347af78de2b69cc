/*
 * Parses server date strings and formats dates in the China locale. turnString2Date is the shared
 * parser: it reads a long run of digits as epoch milliseconds, otherwise tries a fixed list of
 * patterns in order, and returns null when none match. The converters, month-boundary helpers and
 * comparisons build on it and on getDateString, which maps a null date to an empty string. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.pelriren.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器的日期格式为 yyyy-MM-dd HH:mm:ss（也接受 yyyy-MM-dd HH:mm、yyyy-MM-dd 和毫秒数）
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Order matters: parse ignores text after the end of the pattern, so with yyyy-MM-dd tried
     * first, a full timestamp would be accepted and lose its time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * 服务器日期字符串转 Date，无法解析时返回 null
     */
    public static Date turnString2Date(String date) {
        if (StringUtil.isEmpty(date)) {
            return null;
        }
        String value = date.trim();
        // Ten or more digits are read as epoch milliseconds; shorter digit strings fall through to
        // the patterns and do not match.
        if (value.matches("^\\d{10,}$")) {
            return new Date(Long.parseLong(value));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them into the next year.
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 服务器日期字符串按 pattern 格式化，无法解析时返回 ""
     */
    public static String convertDate(String date, String pattern) {
        // Unparseable input yields null here, which getDateString turns into "".
        return getDateString(turnString2Date(date), pattern);
    }

    /**
     * 毫秒数按 pattern 格式化
     */
    public static String convertDate(long milliseconds, String pattern) {
        return getDateString(new Date(milliseconds), pattern);
    }

    public static String getDateString(Date date) {
        return getDateString(date, DEFAULT_PATTERN);
    }

    public static String getDateString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String getDateSimpleString(Date date) {
        return getDateString(date, "yyyy-MM-dd");
    }

    /**
     * 毫秒数字符串转日期字符串
     */
    public static String getDateStringFromMillisecondsString(String milliseconds) {
        if (StringUtil.isEmpty(milliseconds)) {
            return "";
        }
        try {
            // Here any digit string counts as milliseconds, with no ten-digit minimum; anything
            // else falls back to the shared parser.
            return getDateString(new Date(Long.parseLong(milliseconds.trim())));
        } catch (NumberFormatException e) {
            return getDateString(turnString2Date(milliseconds));
        }
    }

    /**
     * 服务器日期字符串的毫秒数，无法解析时返回 0
     */
    public static long getMilliseconds(String date) {
        Date d = turnString2Date(date);
        // 0 stands both for an unparseable string and for the epoch itself.
        return d == null ? 0 : d.getTime();
    }

    /** 当前时间戳（毫秒） */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** 所在月的第一天 yyyy-MM-dd */
    public static String getFirstDayOfMonth(Date date) {
        if (date == null) {
            // Returns null rather than "" for a null date, unlike getDateString.
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day changes; the time of day is kept but dropped by the yyyy-MM-dd output.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDateSimpleString(calendar.getTime());
    }

    /** 所在月的最后一天 yyyy-MM-dd */
    public static String getLastDayOfMonth(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum gives the month's real length, so February yields 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDateSimpleString(calendar.getTime());
    }

    /** 5 天后的日期 yyyy年MM月dd日 */
    public static String getNowDate5() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 5);
        // Five calendar days from now in local time, written with Chinese year, month and day
        // markers.
        return getDateString(calendar.getTime(), "yyyy年MM月dd日");
    }

    /**
     * 现在是否在 date 之前（date 还没到）
     */
    public static boolean before(String date) {
        Date d = turnString2Date(date);
        // An unparseable date counts as already reached, so the result is false.
        return d != null && new Date().before(d);
    }

    /** date 是否是今天 */
    public static boolean isToday(String date) {
        Date d = turnString2Date(date);
        if (d == null) {
            return false;
        }
        // Compares the yyyy-MM-dd text of both dates, so the time of day is ignored.
        return getDateSimpleString(d).equals(getDateSimpleString(new Date()));
    }
}
