/*
 * Gives implementers post and postDelayed onto one main-thread Handler that all of them share, so
 * work sent from any thread runs on the main thread.
 */
package com.zenrezo.aiad.base.action;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler 意图处理：任务投递到主线程
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }
}
