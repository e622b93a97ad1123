package com.easyads.core.splash;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EASplashListener extends EABaseListener {
}
