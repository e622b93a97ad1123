package com.easyads.core.full;

import android.app.Activity;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): a full-screen video played to its end, then closed.
 */
public class EasyAdFullScreenVideo extends EasyAdBaseAdspot {

    private final EAFullScreenVideoListener mListener;

    public EasyAdFullScreenVideo(Activity activity, EAFullScreenVideoListener listener) {
        super(null, listener, true);
        mListener = listener;
    }

    @Override
    protected void afterExposure() {
        post(mListener::onVideoCached);
        post(mListener::onVideoComplete);
    }
}
