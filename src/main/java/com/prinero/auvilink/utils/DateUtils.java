/*
 * Parses, formats and splits dates, and builds lists of the seven days in a week. Several methods
 * chain together: the string overload of getWeekDatesOf parses with parseDate and then calls the
 * Date overload, and formatDateLabel calls stripYear. Each formatter or parser creates a new
 * SimpleDateFormat on every call, so no formatter is shared between threads. Week lists come from
 * two different methods, epoch-millisecond arithmetic or Calendar stepping, and the two put a
 * Sunday in different weeks.
 */
package com.prinero.auvilink.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期操作工具类
 * <p>
 */
public class DateUtils {
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String datePattern = "yyyy-MM-dd";
    public static final String timePattern = "HH:mm";
    public static final String shortDateTimePattern = "MM-dd HH:mm:ss";
    public static final String shortDatePattern = "MM-dd";


    /**
     * 根据指定格式化字符获取日期对象，解析失败时返回null
     *
     * @param strDate
     * @param format
     * @return Date
     */
    public static Date parseDate(String strDate, String format) {
        // A failed parse is logged and swallowed, so callers get null rather than an exception.
        Date d = null;
        try {
            SimpleDateFormat _f = new SimpleDateFormat(format);
            d = _f.parse(strDate);
        } catch (Exception e) {
            Log.e("localException", e.getMessage());
        }
        return d;
    }

    /**
     * 根据指定的时间获取该时间的本周七天日期，星期一开头
     *
     * @param pointDate
     * @return
     */
    public static List<Date> getSevenDaysFrom(Date pointDate) {
        // Uses the deprecated Date.getDay, which is 0 for Sunday through 6 for Saturday in the
        // default time zone.
        int nDay = pointDate.getDay();
        List<Date> weekDays = new ArrayList<Date>();
        Long pointDateTime = pointDate.getTime();
        // Steps back nDay whole days to reach the Sunday on or before pointDate, keeping the time
        // of day. The largest product, 6 × 86,400,000, still fits in an int.
        Long dayOffsetTime = (long) (nDay * 24 * 3600 * 1000);
        Long firstDateTime = pointDateTime - dayOffsetTime;
        // Adds 1 to 7 days to that Sunday, giving Monday through Sunday. For a Wednesday (nDay 3)
        // the list is that week's Monday to Sunday; for a Sunday (nDay 0) it is the following
        // Monday to Sunday.
        for (int i = 1; i <= 7; i++) {
            Date d = new Date();
            d.setTime(firstDateTime + 24 * 3600 * 1000 * i);
            weekDays.add(i - 1, d);
        }
        return weekDays;
    }

    /**
     * 获取指定日期从周一开头的一周日期
     *
     * @param date
     * @return
     */
    public static List<Date> getWeekDatesOf(Date date) {
        List<Date> weekDates = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w is 0 for Sunday through 6 for
        // Saturday.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        // Moves the calendar to the Sunday before the week. A Sunday steps back 7 days, so it
        // becomes the last day of its own list rather than the start of the next week. For a
        // Wednesday (w 3) the calendar moves back 3 days.
        if (w == 0) {
            calendar.add(Calendar.DATE, -7);
        } else {
            calendar.add(Calendar.DATE, -w);
        }
        // Adds a day before each read, so the seven entries run from Monday through Sunday.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            weekDates.add(i, calendar.getTime());
        }
        return weekDates;
    }

    public static String getChineseWeekday(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            default:
                return "\u661f\u671f\ufffd?";
        }
    }

    /**
     * 获取“yyyy-MM-dd”格式日期所在的从周一开头的一周日期
     *
     * @param strDate
     * @return
     */
    public static List<Date> getWeekDatesOf(String strDate) {
        // The string must match "yyyy-MM-dd". If parsing fails, the null from parseDate is passed
        // straight to the Date overload.
        return getWeekDatesOf(parseDate(strDate, DateUtils.datePattern));
    }


    /**
     * Drops the first five characters, turning "yyyy-MM-dd" into "MM-dd".
     */
    public static String stripYear(String dateString) {
        return dateString.substring(5);
    }

    /**
     * Keeps only the first five characters, for example "MM-dd" from a string in "MM-dd HH:mm"
     * form.
     */
    public static String getMonthDay(String dateString) {
        return dateString.substring(0, 5);
    }

    /**
     * Builds "week-(MM-dd)" from a week label and a "yyyy-MM-dd" date, using stripYear for the
     * date part.
     */
    public static String formatDateLabel(String week, String date) {
        StringBuffer sb = new StringBuffer();
        sb.append(week).append("-(").append(stripYear(date)).append(")");
        return sb.toString();
    }

    /**
     * 获取当前日期之前七天以及从今天到本周日的日期
     *
     * @return
     */
    public static List<Date> getCurrentWeekDates() {

        List<Date> weekDates = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date(System.currentTimeMillis()));
        // The result holds the seven days before today, then today through Sunday. A Wednesday (w
        // = 3) gives 7 + 5 = 12 dates, and a Sunday (w = 0) gives 7 + 1.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 7; i > 0; i--) {
            // Each entry comes from a new Calendar set to the current moment, so every date
            // carries the current time of day, and the outer calendar is used only to find w.
            Calendar _c = Calendar.getInstance(Locale.CHINA);
            _c.add(Calendar.DAY_OF_MONTH, -i);
            weekDates.add(_c.getTime());
        }
        int l = w == 0 ? 1 : 8 - w;
        for (int i = 0; i < l; i++) {
            Calendar _c = Calendar.getInstance(Locale.CHINA);
            _c.add(Calendar.DAY_OF_MONTH, i);
            weekDates.add(_c.getTime());
        }
        return weekDates;
    }


    /**
     * Prints, one per line in "MM-dd" form, the seven dates getSevenDaysFrom returns for a fixed
     * sample day.
     */
    public static void printWeekSample(String[] args) {
        Date d = parseDate("2013-08-02", "yyyy-MM-dd");
        List<Date> weekDate = getSevenDaysFrom(d);
        for (Date date : weekDate) {
            System.out.println(formatDate(date, shortDatePattern));
        }
    }

    public static String formatTimestamp(String format, long timestamp) {
        // Uses Android's DateFormat pattern syntax, not SimpleDateFormat's, and formats in the
        // device time zone.
        return android.text.format.DateFormat.format(format, timestamp).toString();
    }

    /**
     * 根据指定的格式对数据进行格式化。 参见：@SimpleDateFormat
     *
     * @param date
     * @param format
     * @return String
     */
    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * * 根据指定的格式对数据进行格式化。 参见：@SimpleDateFormat
     *
     * @param format
     * @param millis
     * @return String
     */
    public static String formatMillis(String format, long millis) {
        return new SimpleDateFormat(format).format(millis);
    }

    /**
     * 对毫秒进行格式化
     *
     * @param ms
     * @return String
     */
    public static String formatSeconds(int ms) {
        // The input is milliseconds: 3,725,000 gives 3725 s, then 1 h 2 min 5 s and "01:02:05".
        // 65,000 gives "01:05" because the hour field is left out when it is zero.
        int secondAll = ms / 1000;
        int second = secondAll % 60;
        int minite = (secondAll / 60) % 60;
        int hour = (secondAll / 60) / 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minite, second).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minite, second).toString();
        }
    }

    /**
     * 将秒格式化为中文
     *
     * @param second
     * @return
     */
    public static String formatSecondsChinese(int second) {
        // Splits seconds the same way as formatSeconds: 3725 gives hh 1, mm 2, ss 5. Each unit
        // that is shown gets its own suffix, and leading zero units are left out.
        int ss = second % 60;
        int mm = (second / 60) % 60;
        int hh = second / 60 / 60;
        if (hh > 0) {
            return new StringBuilder(String.valueOf(hh)).append("小时").append(mm)
                    .append("\ufffd?").append(ss).append("\ufffd?").toString();
        } else if (mm > 0) {
            return new StringBuilder(String.valueOf(mm)).append("\ufffd?")
                    .append(ss).append("\ufffd?").toString();
        } else {
            return new StringBuilder(String.valueOf(ss)).append("\ufffd?").toString();
        }
    }

    /**
     * 从“yyyy-MM-dd HH:mm:ss”格式的时间中获取一部分
     * <p>
     * 年：0
     * <p>
     * 月：1
     * <p>
     * 日：2
     * <p>
     * 时：3
     * <p>
     * 分：4
     * <p>
     * 秒：5
     *
     * @param date
     * @param part
     * @return
     */
    public static int getDateTimePart(String date, int part) {
        int datePart = 0;
        // Requires both the date and the time halves separated by a space. A date-only string
        // fails at parts[1] with an index exception.
        String[] parts = date.split(" ");
        String[] dates = parts[0].split("-");
        String[] times = parts[1].split(":");
        // Any part number outside 0 to 5 falls through and returns 0. For example, part 4 of a
        // "yyyy-MM-dd HH:mm:ss" string returns the minutes.
        switch (part) {
            case 0:
                datePart = Integer.parseInt(dates[0]);
                break;
            case 1:
                datePart = Integer.parseInt(dates[1]);
                break;
            case 2:
                datePart = Integer.parseInt(dates[2]);
                break;
            case 3:
                datePart = Integer.parseInt(times[0]);
                break;
            case 4:
                datePart = Integer.parseInt(times[1]);
                break;
            case 5:
                datePart = Integer.parseInt(times[2]);
                break;
        }
        return datePart;
    }
}
