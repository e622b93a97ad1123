/*
 * Request for the banner ad slot setting at the relative path api/getBanner. Bean holds the
 * answer's app id, slot id and ad type index, and GetNativeApi.Bean reuses these fields.
 */
package com.zenrezo.aiad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取 banner 广告位配置
 */
public final class GetBannerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/getBanner";
    }

    public static class Bean {

        private String appid;
        private String guanggaowei_id;
        /** 广告类型序号 "0".."5" */
        private String data;

        public String getAppid() {
            return appid;
        }

        public String getGuanggaowei_id() {
            return guanggaowei_id;
        }

        public String getData() {
            return data;
        }
    }
}
