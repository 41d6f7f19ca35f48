/*
 * Parses, formats and converts date text, with the pattern argument first and every formatter
 * built with Locale.CHINA. parse is the single parsing point, and parseAny chooses among
 * KNOWN_PATTERNS by text length. format is the single formatting point, and the many other method
 * names only forward to these. Failures never throw: parsing yields null, formatting a null date
 * yields "", and conversion hands back the input text.
 */
package app.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的解析、格式化与格式转换，模式在前。解析不了时 parse 给 null，转换给原文字。
 */
public class DateUtils {
    /** 网关报文中日期的写法，依次尝试 */
    public static final String[] KNOWN_PATTERNS = {"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd", "yyyy-MM-dd", "HHmmss", "HH:mm"};

    public static Date parse(String pattern, String text) {
        if (EmptyChecker.isBlank(pattern) || EmptyChecker.isBlank(text)) {
            return null;
        }
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // callers or threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing makes a month of 13 or an hour of 25 fail instead of rolling over into
        // the next year or day.
        format.setLenient(false);
        try {
            // The text is trimmed first, and a ParseException lands in the catch and becomes null.
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String pattern, String text) {
        return parse(pattern, text);
    }

    public static Date scanDate(String pattern, String text) {
        return parse(pattern, text);
    }

    /** 按已知写法解析 (长度须与写法一致) */
    public static Date parseAny(String text) {
        if (EmptyChecker.isBlank(text)) {
            return null;
        }
        for (String pattern : KNOWN_PATTERNS) {
            // Length picks the pattern because the known patterns have distinct lengths (14, 19,
            // 8, 10, 6 and 5 characters): an 8-character text is only tried as yyyyMMdd, and a
            // 9-character text matches nothing.
            if (pattern.length() == text.trim().length()) {
                Date date = parse(pattern, text);
                if (date != null) {
                    return date;
                }
            }
        }
        return null;
    }

    public static String format(String pattern, Date date) {
        if (EmptyChecker.isBlank(pattern) || date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 当前时间 */
    public static String format(String pattern) {
        // Each call reads the clock anew.
        return format(pattern, new Date());
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern);
    }

    public static String formatToday(String pattern) {
        return format(pattern);
    }

    public static String formatDate(String pattern) {
        return format(pattern);
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    /** 网关日期文字 (yyyyMMddHHmmss 等已知写法) 按 pattern 显示；解析不了时原样返回 */
    public static String formatDate(String pattern, String text) {
        Date date = parseAny(text);
        // A null text gives "", and unparseable text comes back unchanged so the screen still
        // shows what was received.
        return date == null ? (text == null ? "" : text) : format(pattern, date);
    }

    /** 今天加 days 天 */
    public static String formatDate(String pattern, int days) {
        return offsetDate(pattern, days);
    }

    public static String offsetDate(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries over month and year ends, and a negative days counts backwards, so -1
        // gives yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(pattern, calendar.getTime());
    }

    public static String formatDateOffset(String pattern, int days) {
        return offsetDate(pattern, days);
    }

    /** 把 from 写法的 text 转成 to 写法；from 为空时按已知写法解析；解析不了时原样返回 */
    public static String formatDate(String from, String to, String text) {
        // A blank from falls back to the length-based guess in parseAny.
        Date date = EmptyChecker.isBlank(from) ? parseAny(text) : parse(from, text);
        return date == null ? (text == null ? "" : text) : format(to, date);
    }

    public static String convertDateFormat(String from, String to, String text) {
        return formatDate(from, to, text);
    }

    public static String convertDate(String from, String to, String text) {
        return formatDate(from, to, text);
    }

    public static String convertFormat(String from, String to, String text) {
        return formatDate(from, to, text);
    }

    public static String convert(String from, String to, String text) {
        return formatDate(from, to, text);
    }
}
