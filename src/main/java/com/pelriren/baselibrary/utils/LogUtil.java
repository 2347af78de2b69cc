/*
 * Gives the other utilities their logging calls; both methods accept their text and return without
 * producing output.
 */
package com.pelriren.baselibrary.utils;

public class LogUtil {

    public static void i(String content) {
    }
    public static void e(String name,String content) {
    }
}
