package com.easyads.core.draw;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EADrawListener extends EABaseListener {
}
