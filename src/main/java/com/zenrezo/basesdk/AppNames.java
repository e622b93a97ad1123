/*
 * Key names shared by the MMKV reads and writes of the user session and the ad debug flag.
 */
package com.zenrezo.basesdk;

/**
 * MMKV 中使用的键
 */
public final class AppNames {

    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "user_token";
    public static final String AD_DEBUG = "ad_debug";
}
