/*
 * Holds the JSON the H5 page passes to showAd, filled by Gson from fields named like the JSON
 * keys. Keys that are absent leave the strings null and showError 0. type, appId and adId pick the
 * reward ad, and the interstitial fields pick the interstitial shown after the reward ad closes.
 */
package com.zenrezo.aiad.http.api;

/**
 * H5 页面调用 showAd 传入的参数
 */
public final class JsBean {

    private String type;
    private String appId;
    private String adId;
    private String userId;
    private String token;
    private int showError;
    private String interstitialType;
    private String interstitialAppId;
    private String interstitialAdId;

    public String getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getShowError() {
        return showError;
    }

    public String getInterstitialType() {
        return interstitialType;
    }

    public String getInterstitialAppId() {
        return interstitialAppId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }
}
