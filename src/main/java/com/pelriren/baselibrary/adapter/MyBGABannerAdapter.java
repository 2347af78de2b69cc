/*
 * Banner adapter that does not fill item content but resizes the banner itself to full screen
 * width and a height from a fixed width-to-height ratio, recording both sizes for callers.
 */
package com.pelriren.baselibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pelriren.baselibrary.utils.PhoneUtil;

public class MyBGABannerAdapter<V extends View,M> implements BGABanner.Adapter<V,M> {
    private int ivWidth;
    private int ivHeight;
    /**
     * Width divided by height; for a 1080-pixel screen, 1080 / 2.34375 = 460.8, rounded to 461.
     */
    float scale = 2.34375F;
    private int screenWidth = PhoneUtil.getScreenWidth();
    public MyBGABannerAdapter() {
        ivWidth = screenWidth;
    }

    @Override
    public void fillBannerItem(BGABanner banner, V itemView, M model, int position) {
        int height = Math.round((float) screenWidth / scale);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        banner.setLayoutParams(layoutParams);
        // ivHeight stays 0 until the first item has been filled.
        ivHeight = height;
    }

    public int getIvWidth() {
        return ivWidth;
    }

    public int getIvHeight() {
        return ivHeight;
    }
}
