package com.easyads.core.inter;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EAInterstitialListener extends EABaseListener {
}
