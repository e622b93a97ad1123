package com.easyads.itf;

import com.easyads.model.EasyAdError;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): the events every ad spot reports.
 */
public interface EABaseListener {

    void onAdSucceed();

    void onAdExposure();

    void onAdFailed(EasyAdError error);

    void onAdClicked();

    void onAdClose();
}
