package com.easyads.utils;

import android.content.Context;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): screen sizes from the display metrics.
 */
public final class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
