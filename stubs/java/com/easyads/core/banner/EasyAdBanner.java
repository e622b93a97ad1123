package com.easyads.core.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): a banner in its container, as high as the express size asks.
 */
public class EasyAdBanner extends EasyAdBaseAdspot {

    public EasyAdBanner(Activity activity, ViewGroup container, EABannerListener listener) {
        super(container, listener, false);
    }

    public void setCsjExpressSize(int widthDp, int heightDp) {
        mPlaceholderHeight = Math.round(heightDp * mContainer.getResources().getDisplayMetrics().density);
    }
}
