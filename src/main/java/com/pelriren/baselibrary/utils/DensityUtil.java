/*
 * Rescales an activity's display metrics so that layout units map to a fixed design size. init
 * captures the application's original density, font scale, dpi and status bar height once.
 * setDefault, setOrientation or scale then overwrite density, scaledDensity and densityDpi on the
 * activity's resources, so that the chosen screen side spans the base size in dp. init must run
 * before any other method, because they all read appDisplayMetrics, appDensity and barHeight.
 * back2Default restores only density, on the current activity.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.pelriren.baselibrary.BaseApplication;

//屏幕适配工具
public class DensityUtil {

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    private static float appDensity;// 当前屏幕密度
    private static float appScaledDensity;//表示字体缩放的比例
    private static int appDensityDpi;
    private static DisplayMetrics appDisplayMetrics;//屏幕参数
    private static int barHeight;//statusBar 高度

    public static void init(Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        barHeight = PhoneUtil.getStatusBarHeight();
        // The guard makes capturing the original values and registering the callback happen only
        // on the first call, while appDisplayMetrics and barHeight are refreshed on every call.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;//获取宽度换算比例
            appScaledDensity = appDisplayMetrics.scaledDensity;//字体缩放的比例
            appDensityDpi = appDisplayMetrics.densityDpi;//安卓密度
            LogUtil.i("density:"+appDensity+" scaledDensity:"+appScaledDensity+" dpi:"+appDisplayMetrics.densityDpi);
            // Keeps appScaledDensity in step with system font size changes so later scale calls
            // use the current user setting; activities already scaled keep their old values until
            // scaled again.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(final Configuration newConfig) {
                    // 屏幕旋转或切换字体时会执行这个方法
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // 获取字体缩放的比例
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    //使用默认方法进行测量尺寸
    public static void setDefault(Activity activity) {
        setAppOrientation(activity, WIDTH);
    }

    public static void setOrientation(Activity activity, String orientation) {
        setAppOrientation(activity, orientation);
    }

    private static void setAppOrientation(Activity activity, String orientation){
        float width;
        float BaseSize;
        // Any value other than HEIGHT falls back to width mode; a null orientation throws here,
        // whereas scale compares the other way round and treats null as width.
        if(orientation.equals(HEIGHT)){
            width = appDisplayMetrics.heightPixels-barHeight;
            BaseSize = 667; //UI 的设计图基准高度
        }else{
            width = appDisplayMetrics.widthPixels;
            BaseSize = 360; //UI 的设计图基准宽度
        }
        // Example: a 1080-pixel-wide screen over base 360 gives density 3.0, so 360dp spans the
        // full width.
        float targetDensity = width / BaseSize;//目标的换算比例
        // Multiplying by the original scaledDensity/density ratio keeps the user's font scale: 3.3
        // over 2.75 is 1.2, so a target density of 3.0 gives 3.6.
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);//目标的字体换算比例

        //获取当前APP的 DisplayMetrics 的信息
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = targetDensity;//修改宽度的缩放比例
        displayMetrics.scaledDensity = targetScaledDensity;//字体的缩放比例
        // 160 is the baseline dpi at which one dp is one pixel, so density 3.0 gives densityDpi
        // 480.
        displayMetrics.densityDpi = (int) (160 * targetDensity);//密度
    }

    //按宽度适配
    public static void scale(Activity activity,float BaseSize) {
        scale(activity,WIDTH,BaseSize,false,false);
    }

    /**
     * 设置适配的宽度、方向，不额外减去状态栏、不额外处理导航栏
     */
    public static void scale(Activity activity,String orientation,float BaseSize) {
        scale(activity,orientation,BaseSize,false,false);
    }

    /**
     * In HEIGHT mode, subtractBack forces the status bar to be subtracted, and a true flag stops
     * the navigation bar height being added; in width mode both are ignored.
     */
    public static void scale(Activity activity,String orientation,float BaseSize,boolean subtractBack,boolean flag) {
        int width = appDisplayMetrics.widthPixels;//目标的 宽/高度
        if(HEIGHT.equals(orientation)){
            width = appDisplayMetrics.heightPixels;
            //适配全面屏手机（有虚拟导航栏） 横竖屏的 宽高变化 去掉状态栏的高度
            if(subtractBack||isFitsSystemWindows(activity)){
                //减去 statusBar 的高度
                width -= barHeight;
            }
            //加上虚拟导航栏的高度
            if(!flag&&(!isFitsSystemWindows(activity)||(PhoneUtil.isScreenOrientationPortrait()&&!ImmersionBar.hasNavigationBar(activity)))){
                width += PhoneUtil.getNavigationBarHeight();
            }
            LogUtil.i((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)+" 是否是全屏"+PhoneUtil.isFullScreen(activity)+" 是否 fitsSystemWindows"+PhoneUtil.isFitsSystemWindows(activity)+"是否开启了导航栏："+ImmersionBar.hasNavigationBar(activity)+" height:"+PhoneUtil.getNavigationBarHeight()+" 可绘制区域高度："+PhoneUtil.getWindowHeight(activity));
            LogUtil.i(PhoneUtil.getWindowHeight(activity)+"appDisplayMetrics.heightPixels "+appDisplayMetrics.heightPixels+"屏幕的高度："+width+" 状态栏高度："+barHeight);
        }

        //获取当前APP的 DisplayMetrics 的信息
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        LogUtil.i("修改前的数据：density:"+appDensity+" scaledDensity:"+appScaledDensity+" dpi:"+appDisplayMetrics.densityDpi+" xdpi:"+appDisplayMetrics.xdpi+" ydpi:"+appDisplayMetrics.ydpi);
        // Float division of the pixel size by the design size, e.g. 2120 / 667 ≈ 3.18.
        displayMetrics.density = width / BaseSize;//目标的换算比例
        LogUtil.i("根据参数适配UI "+displayMetrics.density);
        displayMetrics.scaledDensity = displayMetrics.density * (appScaledDensity / appDensity);//目标的字体换算比例
        //修改适配的方向时，记得需要修改dpi和设置方向
        if(HEIGHT.equals(orientation)){
            if(width < appDisplayMetrics.widthPixels){
                // Example: target height 1000 against original width 2200 at 440 dpi gives 1000 /
                // 2200 × 440 = 200.
                displayMetrics.densityDpi = (int) ((float) width/appDisplayMetrics.widthPixels*appDensityDpi);
                LogUtil.i("屏幕旋转了，调整 UI "+displayMetrics.densityDpi);
            }else{
                displayMetrics.densityDpi = appDensityDpi;
            }
        }else{
            if(width > appDisplayMetrics.heightPixels){
                // Example: width 2200 against height 1080 at 440 dpi gives about 896.
                displayMetrics.densityDpi = (int) ((float) width/appDisplayMetrics.heightPixels*appDensityDpi);
                LogUtil.i("屏幕旋转了，调整 UI "+displayMetrics.densityDpi);
            }else{
                displayMetrics.densityDpi = appDensityDpi;
            }
        }
    }

    //是否需要添加状态栏高度
    private static boolean isFitsSystemWindows(Activity activity) {
        return PhoneUtil.isFitsSystemWindows(activity);
    }

    //将屏幕适配恢复到原来
    public static void back2Default() {
        // Needs BaseApplication.nowActivity to be set; scaledDensity and densityDpi keep their
        // scaled values.
        DisplayMetrics displayMetrics = BaseApplication.nowActivity.getResources().getDisplayMetrics();
        displayMetrics.density = appDensity;
        LogUtil.i("恢复到正常比例 "+appDensity);
    }

}
