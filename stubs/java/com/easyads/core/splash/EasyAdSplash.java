package com.easyads.core.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): a splash ad, shown in its container, that closes by itself.
 */
public class EasyAdSplash extends EasyAdBaseAdspot {

    public EasyAdSplash(Activity activity, ViewGroup container, EASplashListener listener) {
        super(container, listener, true);
    }

    /** Whether the splash has an activity of its own; the stand-in shows it the same way. */
    public void setShowInSingleActivity(boolean single) {
    }
}
