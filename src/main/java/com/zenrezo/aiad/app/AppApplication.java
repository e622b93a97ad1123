/*
 * Sets up the app's libraries once at process start: MMKV storage, toasts, the HTTP base URL from
 * AppConfig and activity tracking. A debug log tree is planted only when AppConfig allows logging.
 */
package com.zenrezo.aiad.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.zenrezo.aiad.other.AppConfig;
import com.zenrezo.basesdk.ActivityManager;

import timber.log.Timber;

/**
 * 应用入口：初始化各框架
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        ToastUtils.init(this);
        EasyConfig.getInstance().setServer(AppConfig.getHostUrl());
        ActivityManager.getInstance().init(this);
        if (AppConfig.isLogEnable()) {
            Timber.plant(new Timber.DebugTree());
        }
    }
}
