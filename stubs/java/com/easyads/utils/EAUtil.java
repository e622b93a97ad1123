package com.easyads.utils;

import android.os.Handler;
import android.os.Looper;

import com.easyads.itf.BaseEnsureListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): runs work on the main thread.
 */
public final class EAUtil {

    public static void switchMainThread(BaseEnsureListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.ensure();
        } else {
            new Handler(Looper.getMainLooper()).post(listener::ensure);
        }
    }
}
