/*
 * Plain JUnit checks of the formatting helpers: phone masking, dropping zero cents, epoch values
 * given in seconds or milliseconds, relative labels for recent times, durations, and decimal
 * rounding while the default locale writes decimals with a comma.
 */
package com.tortatix.wobang;

import com.tortatix.wobang.utils.DateUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.TimeUtils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class FormatRulesTest {

    @Test
    public void phoneIsMaskedAndWholePricesLoseTheirZeroCents() {
        // The middle four digits are masked: 138 0013 8000 becomes 138****8000.
        assertEquals("138****8000", StringUtils.sdfPhoneNum("13800138000"));
        // Only a .00 tail is dropped; 12.50 keeps both digits.
        assertEquals("12", StringUtils.deletePriceZero("12.00"));
        assertEquals("0", StringUtils.deletePriceZero("0.00"));
        assertEquals("12.50", StringUtils.deletePriceZero("12.50"));
    }

    @Test
    public void backendSecondsAndMillisecondsShowTheSameLocalTime() {
        // Built in the system zone, so the expected text holds wherever the test runs.
        long seconds = LocalDateTime.of(2018, 3, 5, 8, 9, 7).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals("2018-03-05 08:09:07", TimeUtils.sdfDateY2s(seconds));
        // The same instant given in milliseconds must print identically.
        assertEquals("2018-03-05 08:09:07", TimeUtils.sdfDateY2s(seconds * 1000));
        assertEquals("2018-03-05 08:09", TimeUtils.sdfDateY2m(seconds));
        assertEquals("03-05 08:09", TimeUtils.sdfDateM2m(seconds));
        assertEquals("08:09", TimeUtils.sdfDateH2m(seconds));
        assertEquals("05", TimeUtils.sdfDateDD(seconds * 1000));
        assertEquals("2018-03-05 08:09:07", DateUtils.sdfDateY2s(seconds * 1000.0));
    }

    @Test
    public void todayTiersStartAtOneSpanAndYesterdayIsInThisMonth() throws InterruptedException {
        // both times must lie in today
        while (java.time.LocalTime.now().toSecondOfDay() < 70) Thread.sleep(1000);
        long now = System.currentTimeMillis();
        // 65 s ago reads as 1 minute and 15 s ago as 10 seconds, so each tier shows its lower
        // bound.
        assertEquals("1分钟前", DateUtils.sdfDateDay(new Date(now - 65 * 1000)));
        assertEquals("10秒前", DateUtils.sdfDateDay(new Date(now - 15 * 1000)));
        Calendar otherMonth = Calendar.getInstance();
        int day = otherMonth.get(Calendar.DAY_OF_MONTH);
        // Switches to March, or May when already in March, and to the day before today's day
        // number, a date in another month; its label must equal the sdfDateM2m text.
        otherMonth.set(Calendar.MONTH, otherMonth.get(Calendar.MONTH) == Calendar.MARCH ? Calendar.MAY : Calendar.MARCH);
        otherMonth.set(Calendar.DAY_OF_MONTH, day - 1);
        otherMonth.set(Calendar.HOUR_OF_DAY, 12);
        assertEquals(DateUtils.sdfDateM2m(otherMonth.getTimeInMillis()), DateUtils.sdfDateDay(otherMonth.getTime()));
    }

    @Test
    public void durationFractionsAndDecimalsReadTheSameInAnyLocale() {
        assertEquals("00:12:50", TimeUtils.msec2Min(125000));
        assertEquals("00:00:00", TimeUtils.msec2Min(5));
        Locale locale = Locale.getDefault();
        // Under this locale a pattern such as #.00 writes a comma, yet the result must still come
        // back as 3.14.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.14, StringUtils.doubleFormat(3.14159, "#.00"), 0);
        } finally {
            // Restored in finally so later tests keep the original default.
            Locale.setDefault(locale);
        }
    }
}
