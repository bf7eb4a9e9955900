/*
 * Formats an integer amount in cents as a yuan string with exactly two decimals.
 */
package com.prilero.youshengxiaoshuo.utils;

import java.util.Locale;

/**
 * 金额格式
 */
public class AmountUtil {

    /** 分转元，保留两位小数：1990 → "19.90" */
    public static String getFloat2(int cents) {
        return String.format(Locale.CHINA, "%.2f", cents / 100.0);
    }
}
