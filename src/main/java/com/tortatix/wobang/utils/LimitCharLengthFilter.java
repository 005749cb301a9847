/*
 * Caps input at max characters through LengthFilter and adds no behavior of its own.
 */
package com.tortatix.wobang.utils;

import android.text.InputFilter;

/**
 * 限制输入的最大字数
 */
public class LimitCharLengthFilter extends InputFilter.LengthFilter {

    public LimitCharLengthFilter(int max) {
        super(max);
    }
}
