package com.tortatix.wobang;

import com.tortatix.wobang.utils.DateUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.TimeUtils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;

public class FormatRulesTest {

    @Test
    public void phoneIsMaskedAndWholePricesLoseTheirZeroCents() {
        assertEquals("138****8000", StringUtils.sdfPhoneNum("13800138000"));
        assertEquals("12", StringUtils.deletePriceZero("12.00"));
        assertEquals("0", StringUtils.deletePriceZero("0.00"));
        assertEquals("12.50", StringUtils.deletePriceZero("12.50"));
    }

    @Test
    public void backendSecondsAndMillisecondsShowTheSameLocalTime() {
        long seconds = LocalDateTime.of(2018, 3, 5, 8, 9, 7).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals("2018-03-05 08:09:07", TimeUtils.sdfDateY2s(seconds));
        assertEquals("2018-03-05 08:09:07", TimeUtils.sdfDateY2s(seconds * 1000));
        assertEquals("2018-03-05 08:09", TimeUtils.sdfDateY2m(seconds));
        assertEquals("03-05 08:09", TimeUtils.sdfDateM2m(seconds));
        assertEquals("08:09", TimeUtils.sdfDateH2m(seconds));
        assertEquals("05", TimeUtils.sdfDateDD(seconds * 1000));
        assertEquals("2018-03-05 08:09:07", DateUtils.sdfDateY2s(seconds * 1000.0));
    }
}
