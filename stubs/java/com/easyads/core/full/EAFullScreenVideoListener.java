package com.easyads.core.full;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EAFullScreenVideoListener extends EABaseListener {

    void onVideoCached();

    void onVideoComplete();

    void onVideoSkipped();
}
