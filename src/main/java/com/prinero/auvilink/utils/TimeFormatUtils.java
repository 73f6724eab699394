/*
 * Formats minute counts, signed minute offsets and second counts as zero-padded clock strings, and
 * parses "yyyy-MM-dd HH:mm:ss" text to epoch milliseconds. padTwoDigits does the padding inside
 * formatSecondsAsHms.
 */
package com.prinero.auvilink.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

	
	/**
	 * 格式化分钟为时间格式
	 * 
	 * 如 OO:OO
	 * 
	 * @param input
	 * @return
	 */
	public static String formatMinutesAsClock(String input) {
		if (input == null)
			return null;
		// Throws NumberFormatException for non-numeric text. Hours have no upper limit, so "125"
		// gives "02:05" and "1500" gives "25:00".
		int minutes = Integer.valueOf(input);
		int hours = minutes / 60;
		int mins = minutes % 60;
		return (hours < 10 ? ("0" + hours) : hours) + ":"
				+ (mins < 10 ? ("0" + mins) : mins);
	}

	/**
	 * 格式化时区为标准时区
	 * 
	 * 如（ +OO：OO）
	 * 
	 * @param minutes
	 * @return
	 */
	public static String formatSignedOffset(long minutes) {
		// Java division truncates toward zero, so for negative input both parts come out negative.
		// -330 gives -5 and -30, which the else branch negates to "-05:30"; 330 gives "+05:30".
		long signedHour = minutes / 60;
		long signedMin = minutes % 60;
		String timeZone;
		if (minutes >= 0) {
			String signedHourFlag = signedHour < 10 ? "+0" : "+";
			timeZone = signedHourFlag + signedHour + ":"
					+ (signedMin < 10 ? ("0" + signedMin) : signedMin);
		} else {
			timeZone = "-"
					+ ((-signedHour) < 10 ? ("0" + (-signedHour))
							: (-signedHour)) + ":"
					+ ((-signedMin) < 10 ? ("0" + (-signedMin)) : (-signedMin));
		}
		return timeZone;
	}

	/**
	 * 把YYYY-MM-dd HH:MM:SS格式的时间转成毫秒形式
	 * 
	 * @param input
	 * @return
	 */
	public static long parseDateTimeToMillis(String input) {
		// Stays 0 when the input is null or fails to parse.
		long timemilis = 0;
		try {
			if (input != null) {
				SimpleDateFormat simformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = simformat.parse(input);
				timemilis = date.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timemilis;
	}


	public static String extractMonthDay(String time){
		String md = null;
		if(!TextUtils.isEmpty(time)){
			String[] dt = time.split(" ");
			if(dt.length>0){
				String[] dea = dt[0].split("-");
				// Expects the first space-separated token to contain two '-' characters:
				// "yyyy-MM-dd HH:mm" gives "MM-dd". Empty or null input gives null.
				md = dea[1]+"-"+dea[2];
			}
		}
		return md;
	} 
	
	/**
	 * 把秒转为 00:00:00 的形式
	 * 
	 * 
	 */
	public static String formatSecondsAsHms(int secs) {
		if (secs <= 0)
			return "00:00";
		else {
			int mins = secs / 60;
			// Below one hour the result is "mm:ss". Above that it is "hh:mm:ss": 3725 gives mins
			// 62, hours 1, mins 2 and sec 3725 − 3600 − 120 = 5, so "01:02:05".
			if (mins < 60) {
				int _sec = secs % 60;
				return padTwoDigits(mins) + ":" + padTwoDigits(_sec);
			} else {
				int hours = mins / 60;
				// Caps the result once the hours exceed 99, because only two hour digits are
				// printed.
				if (hours > 99)
				{
					return "99:59:59";
				}
				mins = mins % 60;
				int sec = secs - hours * 3600 - mins * 60;
				return padTwoDigits(hours) + ":" + padTwoDigits(mins) + ":"
						+ padTwoDigits(sec);
			}
		}
	}

	public static String padTwoDigits(int num) {
		// Pads only 0 to 9; negative numbers and numbers of two or more digits are returned as
		// they are.
		if (num >= 0 && num < 10) {
			return "0" + Integer.toString(num);
		} else {
			return num + "";
		}
	}

}
