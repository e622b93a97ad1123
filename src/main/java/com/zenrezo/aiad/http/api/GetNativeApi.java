/*
 * Request for the native ad slot setting at api/getNative, answered with the same fields as the
 * banner setting.
 */
package com.zenrezo.aiad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取信息流广告位配置
 */
public final class GetNativeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/getNative";
    }

    public static final class Bean extends GetBannerApi.Bean {
    }
}
