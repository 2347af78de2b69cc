/*
 * Writes a decimal amount in Chinese capital numerals for money. The input is rounded to two
 * places and split into whole yuan, jiao and fen. integerPart builds the yuan text four digits at
 * a time, calling sectionText for each group and adding the group suffix. Unparseable input gives
 * an empty string, and a negative amount gets a minus prefix.
 */
package com.pelriren.baselibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转换成人民币大写，例如 1500.5 -> 壹仟伍佰元伍角
 */
public class ChineseYuanUtil {

    private static final String[] NUMBERS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    /**
     * Group suffixes from the lowest group up; four entries cover integer parts of up to 16
     * digits.
     */
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String convert(String amount) {
        BigDecimal value;
        try {
            // HALF_UP rounding to two places turns "12.345" into 12.35; a null or non-numeric
            // string lands in the catch and returns "".
            value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return "";
        }
        String prefix = "";
        if (value.signum() < 0) {
            prefix = "负";
            value = value.negate();
        }
        long yuan = value.longValue();
        // Cents are the fractional part shifted two places: 1500.50 gives yuan 1500 and cents 50,
        // so jiao 5 and fen 0.
        int cents = value.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        int jiao = cents / 10;
        int fen = cents % 10;

        StringBuilder result = new StringBuilder();
        if (yuan > 0) {
            result.append(integerPart(yuan)).append("元");
        }
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) {
                // Reached only for 0.00, whose sign is zero, so no minus prefix is dropped here.
                return "零元整";
            }
            return prefix + result.append("整").toString();
        }
        if (jiao > 0) {
            result.append(NUMBERS[jiao]).append("角");
        } else if (yuan > 0) {
            result.append("零");
        }
        if (fen > 0) {
            result.append(NUMBERS[fen]).append("分");
        }
        return prefix + result.toString();
    }

    private static String integerPart(long number) {
        StringBuilder result = new StringBuilder();
        int sectionIndex = 0;
        boolean needZero = false;
        while (number > 0) {
            // Takes the lowest four-digit group on each pass, and sectionIndex picks its suffix.
            // For 120000 the groups are 0 and 12, giving 壹拾贰万.
            int section = (int) (number % 10000);
            if (section != 0) {
                String text = sectionText(section) + SECTIONS[sectionIndex];
                if (needZero) {
                    text = text + "零";
                }
                result.insert(0, text);
                // A group below 1000 has a leading zero digit, so the higher group added next gets
                // 零 after it. For 10005: "伍" is written first, then "壹万零" is put in front, giving
                // 壹万零伍.
                needZero = section < 1000;
            } else if (result.length() > 0) {
                // An all-zero group also needs a 零 before what follows, but only once something
                // lower has been written.
                needZero = true;
            }
            number /= 10000;
            sectionIndex++;
        }
        String text = result.toString();
        if (text.endsWith("零")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    private static String sectionText(int section) {
        StringBuilder result = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            // Digit i counted from the right: for 305, i=2 gives 3 and i=1 gives 0.
            int digit = (int) (section / Math.pow(10, i)) % 10;
            if (digit == 0) {
                // Zeros before the first non-zero digit are dropped, a run of inner zeros becomes
                // one 零 before the next digit, and trailing zeros add nothing. So 305 gives 叁佰零伍
                // and 300 gives 叁佰.
                if (result.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    result.append("零");
                    zero = false;
                }
                result.append(NUMBERS[digit]).append(UNITS[i]);
            }
        }
        return result.toString();
    }
}
