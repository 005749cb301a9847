package com.tortatix.wobang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化工具类 sdf：simple date format ：简单时间格式化 day：时间内容以几天为粒度 h：小时 m：分钟 s：秒
 */
public class DateUtils {

	public static String long2String(long time) {
		// The cast applies to time before the division. Values above Integer.MAX_VALUE
		// milliseconds wrap to a wrong or negative count. Example: 125000 gives 125 seconds, which
		// prints "02:05".
		int nd = (int) time / (1000);
		int m = nd / 60;
		int s = nd % 60;
		String t;
		// Only single digits get a leading zero. Minutes past 99 print in full, such as "120:00".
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

	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(System.currentTimeMillis());
	}

	public static String sdfDateY2s(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// A double is passed to Format.format, which boxes it as a Number and treats it as epoch
		// milliseconds.
		return sdf.format(time);
	}

	public static String sdfDateY2m(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return sdf.format(time);
	}

	/**
	 * 年月日
	 * 
	 * @param time
	 * @return
	 */
	public static String sdfDateY2d(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		return sdf.format(time);
	}

	public static String sdfDateM2S(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MM-dd HH:mm:ss");
		return sdf.format(time);
	}

	public static String sdfDateM2m(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MM-dd HH:mm");
		return sdf.format(time);
	}

	public static String sdfDateH2s(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"HH:mm:ss");
		return sdf.format(time);
	}

	public static String sdfDateH2m(double time) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"HH:mm");
		return sdf.format(time);
	}

	/**
	 * 为单条数据分配时间戳
	 * 
	 * @param time
	 * @return
	 */
	public static String sdfDateDay(Date time) {

		Date nowDate = new Date();
		String dateStr = "";

		// 判断年份是否一样
		if (nowDate.getYear() != time.getYear()) {
			dateStr = sdfDateY2s(time.getTime());
		} else {// 一样进入下一步, 判断是否同一天
			if (nowDate.getMonth() == time.getMonth()
					&& nowDate.getDate() == time.getDate()) {
				// 同在今天
				long chaTime = nowDate.getTime() - time.getTime();

				// Each test uses integer division, so a tier applies from one full span on.
				// Example: 90 minutes gives 90/60 = 1, so it shows 1 hour ago.
				if (chaTime / 10 / 60 / 60 / 1000 >= 1L) {
					dateStr = "10\u5c0f\u65f6\u524d";
				} else if (chaTime / 5 / 60 / 60 / 1000 >= 1L) {
					dateStr = "5\u5c0f\u65f6\u524d";
				} else if (chaTime / 2 / 60 / 60 / 1000 >= 1L) {
					dateStr = "2\u5c0f\u65f6\u524d";
				} else if (chaTime / 1 / 60 / 60 / 1000 >= 1L) {
					dateStr = "1\u5c0f\u65f6\u524d";
				} else if (chaTime / 30 / 60 / 1000 >= 1L) {
					dateStr = "30\u5206\u949f\u524d";
				} else if (chaTime / 15 / 60 / 1000 >= 1L) {
					dateStr = "15\u5206\u949f\u524d";
				} else if (chaTime / 10 / 60 / 1000 >= 1L) {
					dateStr = "10\u5206\u949f\u524d";
				} else if (chaTime / 5 / 60 / 1000 >= 1L) {
					dateStr = "5\u5206\u949f\u524d";
				} else if (chaTime / 2 / 60 / 1000 >= 1L) {
					dateStr = "2\u5206\u949f\u524d";
				} else if (chaTime / 1 / 60 / 1000 >= 1L) {
					dateStr = "1\u5206\u949f\u524d";
				} else if (chaTime / 30 / 1000 >= 1L) {
					dateStr = "30\u79d2\u524d";
				} else if (chaTime / 10 / 1000 >= 1L) {
					dateStr = "10\u79d2\u524d";
				} else {
					dateStr = "\u521a\u521a";
				}

			} else {// 不在今天，判断是否昨天
				// This compares day-of-month within the same month. On the 1st, the previous
				// month's last day is in another month, so the date is formatted in the else branch.
				int dayDiff = nowDate.getDate() - time.getDate();
				if (nowDate.getMonth() == time.getMonth() && dayDiff == 1) {
					dateStr = "\u6628\u5929"
							+ sdfDateH2s(time.getTime());
				} else {// 不是昨天
					dateStr = sdfDateM2m(time.getTime());
				}
			}
		}

		return dateStr;
	}
}
