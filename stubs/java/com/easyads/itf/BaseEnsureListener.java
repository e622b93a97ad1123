package com.easyads.itf;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): work to run on the main thread.
 */
public interface BaseEnsureListener {

    void ensure();
}
