/*
 * Turns a throwable's full stack trace, causes included, into one string for logging; a null
 * throwable gives an empty string.
 */
package com.pelriren.baselibrary.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具
 */
public class ExceptionUtil {

    /**
     * 异常的堆栈信息
     */
    public static String getExceptionTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Flushing makes sure everything printStackTrace wrote is in the StringWriter before it is
        // read.
        printWriter.flush();
        return stringWriter.toString();
    }
}
