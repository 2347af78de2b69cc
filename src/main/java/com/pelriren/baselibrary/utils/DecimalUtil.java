/*
 * Formats floats and doubles as strings with exactly two or one fraction digits, building a new
 * DecimalFormat on each call; the "#0" part keeps at least one integer digit, so 0.5 becomes
 * "0.50".
 */
package com.pelriren.baselibrary.utils;

import java.text.DecimalFormat;

public class DecimalUtil {

    //保留两位小数点
    public static String twoDecimal(double s) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(s);
    }

    //保留两位小数点
    public static String twoDecimal(float s) {
        return new DecimalFormat("#0.00").format(s);
    }

    //保留一位小数点
    public static String oneDecimal(double s) {
        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(s);
    }

    //保留一位小数点
    public static String oneDecimal(float s) {
        return new DecimalFormat("#0.0").format(s);
    }

}
