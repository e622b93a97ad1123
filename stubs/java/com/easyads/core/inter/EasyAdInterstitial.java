package com.easyads.core.inter;

import android.app.Activity;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): an interstitial that closes by itself.
 */
public class EasyAdInterstitial extends EasyAdBaseAdspot {

    public EasyAdInterstitial(Activity activity, EAInterstitialListener listener) {
        super(null, listener, true);
    }
}
