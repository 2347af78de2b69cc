package com.pelriren.baselibrary.utils;

import java.io.File;

public class LubanUtil {

    /**
     * 根据图片大小设置压缩阀值
     * @param file 图片路径
     * @return
     */
    public static int getIgnoreBy(File file){
        // A file up to 900000 bytes returns 900000; a larger one returns -1.
        int size = 900000;//正常图片比此图片要小，所以not compess。
        long temp = file.length();

        if (temp > size) {//大图
            size = -1;
        }

        return size;
    }
}
