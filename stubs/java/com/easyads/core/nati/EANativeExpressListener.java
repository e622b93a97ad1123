package com.easyads.core.nati;

import com.easyads.itf.EABaseListener;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt).
 */
public interface EANativeExpressListener extends EABaseListener {

    void onAdRenderSuccess();

    void onAdRenderFailed();
}
