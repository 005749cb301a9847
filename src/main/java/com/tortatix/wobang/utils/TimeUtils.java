/*
 * Turns durations and timestamps into display strings. Two methods format elapsed times as
 * zero-padded minute:second text, and one of them adds a third two-digit field. The date
 * formatters first pass the value through sdfTimeLength, which scales a timestamp of any digit
 * count to 13 digits (milliseconds). Each one then formats the result with a new SimpleDateFormat
 * in the device's default locale and time zone.
 */
package com.tortatix.wobang.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * 时间工具类
 */
public class TimeUtils {

	/**
	 * 将时间转换为00:00:00格式（先除以10000）
	 * @param msec
	 * @return
	 */
	public static String msec2Min(long msec) {
		// This divides by 10000, not 1000, so a unit is 10 ms. Example: 125000 gives 12.5, which
		// prints "00:12:50".
		float nd = msec / 10000.0F;
		int min = (int) (nd / 60);
		int sec = (int) (nd % 60);
		// The first two digits after the decimal point of nd: 1.25 yields 25, 1.5 yields 50.
		int msec2 = (int) (msec % 10000 / 100);
		// min, sec and msec2 are each padded to two digits when below 10. Minutes of 100 or more
		// print with three or more digits: 60000000 gives nd 6000, min 100, sec 0 and msec2 0,
		// which prints "100:00:00".
		String t;
		if (min < 10) {
			if(sec<10){
				if (msec2 < 10) {
					t = "0" + min + ":0" + sec + ":0" + msec2;
				} else {
					t = "0" + min + ":0" + sec + ":" + msec2;
				}
			}else{
				if (msec2 < 10) {
					t = "0" + min + ":" + sec + ":0" + msec2;
				} else {
					t = "0" + min + ":" + sec + ":" + msec2;
				}
			}
		} else {
			if(sec<10){
				if (msec2 < 10) {
					t = min + ":0" + sec + ":0" + msec2;
				} else {
					t = min + ":0" + sec + ":" + msec2;
				}
			}else{
				if (msec2 < 10) {
					t = min + ":" + sec + ":0" + msec2;
				} else {
					t = min + ":" + sec + ":" + msec2;
				}
			}
		}
		return t;
	}

	/**
	 * 将毫秒转换为00:00
	 * @param msec
	 * @return
	 */
	public static String msec2MinNoMsec(long msec) {
		// The int cast applies to msec before the division, so a value past int range wraps before
		// it is divided. Example: 75000 gives nd 75, m 1 and s 15, which prints "01:15".
		int nd = (int) msec / (1000);
		int m = nd / 60;
		int s = nd % 60;
		String t;
		if (m < 10) {
			if (s < 10) {
				t = "0" + m + ":0" + s;
			} else {
				t = "0" + m + ":" + s;
			}
		} else {
			if (s < 10) {
				t = m + ":0" + s;
			} else {
				t = m + ":" + s;
			}
		}
		return t;
	}

	/**
	 * 将任意位数的timestamp换算为13位（毫秒）
	 *
	 * @param time
	 * @return
	 */
	private static long sdfTimeLength(long time) {
		long timestamp;

		// Digits are counted from the decimal text, so a minus sign counts as one of them.
		// Example: a 10-digit seconds value such as 1500000000 gets diffValue 3 and is multiplied
		// by 1000.
		String timeStr = String.valueOf(time);
		int timeLength = timeStr.length();

		if (timeLength > 13) {
			int diffValue = timeLength - 13;
			long s = sdfTenWithNumber(diffValue);
			// Longer values are divided, which drops the extra precision: a 16-digit value is
			// divided by 1000 and the remainder is lost.
			timestamp = time / s;

		} else if (timeLength == 13) {
			timestamp = time;
		} else {
			int diffValue = 13 - timeLength;
			long s = sdfTenWithNumber(diffValue);
			timestamp = time * s;
		}
		
		return timestamp;
	}

	/**
	 * Returns 10 to the power num, and num 0 gives 1. When called from sdfTimeLength, num is at
	 * most 12.
	 */
	private static long sdfTenWithNumber(int num) {
		long sdfTen = 1;

		for (int i = 0; i < num; i++) {
			sdfTen = sdfTen * 10;
		}
		return sdfTen;
	}

	/**
	 * A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, unshared. The
	 * annotation silences the lint warning about the implicit default locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String sdfDateY2s(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sdf.format(sdfTimeLength(time));
	}

	@SuppressLint("SimpleDateFormat")
	public static String sdfDateY2m(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return sdf.format(sdfTimeLength(time));
	}
	
	/**
	 * 年月日
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String sdfDateY2d(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(sdfTimeLength(time));
	}

	@SuppressLint("SimpleDateFormat")
	public static String sdfDateM2S(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MM-dd HH:mm:ss");
		return sdf.format(sdfTimeLength(time));
	}

	@SuppressLint("SimpleDateFormat")
	public static String sdfDateM2m(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MM-dd HH:mm");
		return sdf.format(sdfTimeLength(time));
	}

	@SuppressLint("SimpleDateFormat")
	public static String sdfDateH2s(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"HH:mm:ss");
		return sdf.format(sdfTimeLength(time));
	}

	@SuppressLint("SimpleDateFormat")
	public static String sdfDateH2m(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"HH:mm");
		return sdf.format(sdfTimeLength(time));
	}
	
	/**
	 * Formats only the two-digit day of the month, for example "05".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String sdfDateDD(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd");
		return sdf.format(sdfTimeLength(time));
	}

}
