package com.pelriren.baselibrary.utils;

import android.util.TypedValue;

import com.pelriren.baselibrary.BaseApplication;

/**
 * 类型转换工具类
 */
public class ConvertUtil {
    private ConvertUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int dp2px(int dip) {
        if (BaseApplication.application != null) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dip, BaseApplication.application.getResources().getDisplayMetrics() );//注意这个方法的返回值是Float类型
        }
        return 0;
    }

    /**
     * sp转px
     *
     * @param sp an SP value
     * @return An int value to represent px equivalent to
     *         sp depending on device density
     */
    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, BaseApplication.application.getResources().getDisplayMetrics()));
    }

    /**
     * 将px值转换为dp值
     *
     * @param pxValue
     * @return
     */
    public static float px2dp(float pxValue) {
        final float scale = BaseApplication.application.getResources().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    /**
     * 将px值转换为sp值
     *
     * @param pxValue
     * @return
     */
    public static float px2sp(float pxValue) {
        final float fontScale = BaseApplication.application.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }
}
