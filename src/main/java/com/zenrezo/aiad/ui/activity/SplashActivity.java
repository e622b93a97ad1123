/*
 * Launcher screen that loads the splash ad described by the splash.json asset into its container
 * and logo views. Through jumpMain it then opens the H5 home at the host URL and finishes itself,
 * so back from the home page does not return here.
 */
package com.zenrezo.aiad.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenrezo.aiad.R;
import com.zenrezo.aiad.ad.EasyADController;
import com.zenrezo.aiad.other.AppConfig;

/**
 * 闪屏页：展示开屏广告，关闭后进入 H5 首页
 */
public final class SplashActivity extends Activity implements EasyADController.SplashCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new EasyADController(this).loadSplash("splash.json", findViewById(R.id.splash_container),
                findViewById(R.id.splash_logo), true, this);
    }

    @Override
    public void jumpMain() {
        H5HomeActivity.start(this, AppConfig.getHostUrl());
        finish();
    }
}
