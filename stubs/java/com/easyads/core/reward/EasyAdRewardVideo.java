package com.easyads.core.reward;

import android.app.Activity;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): a reward video played to its end, rewarded, then closed.
 * With no network to ask, the reward info carries the amount of the system property
 * easyads.reward, and is null where it is unset.
 */
public class EasyAdRewardVideo extends EasyAdBaseAdspot {

    private final EARewardVideoListener mListener;

    public EasyAdRewardVideo(Activity activity, EARewardVideoListener listener) {
        super(null, listener, true);
        mListener = listener;
    }

    @Override
    protected void afterExposure() {
        post(mListener::onVideoCached);
        post(mListener::onVideoComplete);
        post(mListener::onAdReward);
        post(() -> {
            String amount = System.getProperty("easyads.reward");
            mListener.onRewardServerInf(amount == null ? null : new EARewardServerCallBackInf(amount));
        });
    }
}
