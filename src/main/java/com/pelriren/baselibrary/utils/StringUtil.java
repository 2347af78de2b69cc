/*
 * Static string checks: a null-or-empty test, regex matching of an 11-digit number starting with 1
 * and of text made only of CJK characters, a membership test between two arrays, and hex
 * formatting of a packed color int. Both patterns are compiled once into static fields and reused
 * by every call. The checks other than isEmpty return false for null input instead of throwing.
 */
package com.pelriren.baselibrary.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern CELL_PHONE = Pattern.compile("^1\\d{10}$");
    /** 全部是汉字 */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /**
     * 是否为空：null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为手机号
     */
    public static boolean isCellPhoneNumber(String phone) {
        return phone != null && CELL_PHONE.matcher(phone).matches();
    }

    /**
     * 是否全部为汉字
     */
    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * values 中至少有一个与 patterns 中的某一项相同（包括 null）
     *
     * @param patterns 要匹配的值
     * @param values   被检查的值
     * @return 至少匹配一次时返回 true
     */
    public static boolean matchOnceAtLeast(String[] patterns, String... values) {
        // Null arrays mean no match. Null elements inside them are compared as values, so a null
        // pattern matches a null value: patterns {null} with value (String) null gives true.
        if (patterns == null || values == null) {
            return false;
        }
        for (String value : values) {
            for (String pattern : patterns) {
                if (pattern == null ? value == null : pattern.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 不是全部为空：至少有一个不为空时返回 true
     */
    public static boolean isNotAllEmpty(String... values) {
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (!isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 颜色值转成 #AARRGGBB 字符串
     */
    public static String changeColor(int color) {
        // %08X pads to eight uppercase hex digits and prints the int as unsigned, so 0xFF000000
        // becomes #FF000000 and 0x00FF00 becomes #0000FF00.
        return String.format("#%08X", color);
    }
}
