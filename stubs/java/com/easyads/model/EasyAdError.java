package com.easyads.model;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): why a spot failed.
 */
public class EasyAdError {

    public final String code;
    public final String msg;

    public EasyAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
