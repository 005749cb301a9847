package com.tortatix.wobang.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 保留小数位
     * @param number
     * @param rule  "#.00"
     * @return
     */
    public static double doubleFormat(double number,String rule){
        DecimalFormat format = new DecimalFormat(rule, DecimalFormatSymbols.getInstance(Locale.US));
        String temp = format.format(number);
        // This parses the formatted text, so it is written with a dot decimal in any locale. A rule
        // that adds grouping separators makes Double.valueOf throw.
        return Double.valueOf(temp);
    }

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Null, empty and whitespace-only strings all count as empty.
		return str == null || str.length() == 0 || str.trim().length() == 0;
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobilePhoneNum(String telNum) {
		Pattern p = Pattern.compile(
						"^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$",
						Pattern.CASE_INSENSITIVE);
		// A null telNum throws here. The pattern needs exactly 11 digits starting with 13, 14, 15,
		// 16, 17, 18 or 19.
		Matcher m = p.matcher(telNum);
		return m.matches();
	}

	/**
	 * 验证中国大陆身份证号（只校验长度为15或18位）
	 *
	 * cardNum
	 * return
	 */
	public static boolean isChinaIdCard(String cardNum) {
		// Only the length is checked. A null argument throws.
		if ((cardNum.length()) == 15 || (cardNum.length()) == 18 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *打码手机号码：保留前3位和第8至11位，中间用****代替
	 */
	public static String sdfPhoneNum(String phoneNum) {
		String firstStr = phoneNum.substring(0, 3);
		// The input needs at least 11 characters, or substring throws. Characters past the 11th
		// are dropped.
		String endStr = phoneNum.substring(7, 11);
		StringBuffer sb = new StringBuffer();
		sb.append(firstStr).append("****").append(endStr);
		return sb.toString();
	}

	public static String addDoubleBlank(String summaryStr) {
		int summaryLength = summaryStr.length();

		String zeroBlank = "        ";
		String blank = " ";
		// The steps run in order, and each one can feed the next. Example: "abcd" gets 8 spaces
		// added. Then none of the later checks match, because the first four characters are now
		// all spaces. Input of 3 characters or fewer is returned unchanged.
		if (summaryLength >= 4) {
			if (!summaryStr.substring(0, 1).equals(blank)) {
				summaryStr = zeroBlank + summaryStr;
			}

			if (summaryStr.substring(0, 1).equals(blank)
					&& !summaryStr.substring(1, 2).equals(blank)) {
				summaryStr = zeroBlank.substring(0, 6) + summaryStr;
			}

			if (summaryStr.substring(0, 2).equals("  ")
					&& !summaryStr.substring(2, 3).equals(blank)) {
				summaryStr = zeroBlank.substring(0, 4) + summaryStr;
			}

			if (summaryStr.substring(0, 3).equals("   ")
					&& !summaryStr.substring(3, 4).equals(blank)) {
				summaryStr = zeroBlank.substring(0, 2) + summaryStr;
			}
		}
		return summaryStr;
	}

	/**
	 * 	将￥55.00 格式化成：￥55
	 * @param orderPrice
	 * @return
	 */
	public static String deletePriceZero(String orderPrice) {
		String price = orderPrice;
		// Only an exact ".00" suffix is removed. "￥55.50" stays as it is.
		if (orderPrice.length()>3&&orderPrice.substring(orderPrice.length()-3).equals(".00")){
			price = orderPrice.substring(0,orderPrice.length()-3);
		}
		return price;
	}
}
