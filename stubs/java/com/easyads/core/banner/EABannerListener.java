package com.easyads.core.banner;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EABannerListener extends EABaseListener {
}
