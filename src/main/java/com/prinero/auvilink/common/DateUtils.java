/*
 * Formats and parses dates as thin wrappers over SimpleDateFormat, using the default locale and
 * time zone. Overloads without a pattern fall back to DEFAULT_PATTERN. Each call builds its own
 * formatter, so calls share no formatter state.
 */
package com.prinero.auvilink.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间操作的相关方法
 */
public class DateUtils {

	/**
	 * The pattern-less overloads read this field on every call, so reassigning it changes all
	 * their output.
	 */
	public static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentDateTime() {
		return formatCurrentTime(DEFAULT_PATTERN);
	}

	public static String formatCurrentTime(final String pattern) {
		Calendar cal = Calendar.getInstance();
		return formatCalendar(cal, pattern);
	}

	public static String formatCalendar(final Calendar cal) {
		return formatCalendar(cal, DEFAULT_PATTERN);
	}

	public static String formatCalendar(final Calendar cal, final String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(cal.getTime());
	}

	/**
	 * A null input returns null. Otherwise the date-only pattern is used, not DEFAULT_PATTERN.
	 */
	public static Date parseDate(final String strDate) throws ParseException {
		if (strDate == null) {
			return null;
		}
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		// parse reads from the start and ignores trailing text, so a "yyyy-MM-dd HH:mm:ss" string
		// also succeeds and keeps only its date part.
		return df.parse(strDate);
	}

	public static Date parseDate(final String strDate, final String pattern) throws ParseException {
		if (strDate == null) {
			return null;
		}
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.parse(strDate);
	}

	public static String formatDate(final Date date, final String pattern) {
		if (date == null) {
			// A null date yields an empty string rather than an exception.
			return "";
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return formatCalendar(cal, pattern);
	}

	public static String formatDate(final Date date) {
		return formatDate(date, DEFAULT_PATTERN);
	}

	/**
	 * Unlike parseDate, there is no null check here. Unparseable text raises ParseException.
	 */
	public static Calendar parseCalendar(final String strDateTime, final String pattern)
			throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = df.parse(strDateTime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static String reformatDate(final String strDateTime, final String sourcePattern,
			final String targetPattern) throws ParseException {
		// For example, source "yyyy-MM-dd HH:mm:ss" with target "HH:mm" keeps only the hour and
		// minute.
		return formatCalendar(parseCalendar(strDateTime, sourcePattern), targetPattern);
	}

	public static Calendar parseCalendar(final String strDateTime) throws ParseException {
		return parseCalendar(strDateTime, DEFAULT_PATTERN);
	}

}
