package com.easyads.core.reward;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EARewardVideoListener extends EABaseListener {

    void onVideoCached();

    void onVideoComplete();

    void onAdReward();

    void onVideoSkip();

    void onRewardServerInf(EARewardServerCallBackInf inf);
}
