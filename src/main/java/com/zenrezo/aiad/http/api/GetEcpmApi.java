/*
 * Reports a reward video's ecpm to api/getEcpm. setEcpm returns the request for chaining, and the
 * answer's Bean has no fields.
 */
package com.zenrezo.aiad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上报激励视频的 ecpm
 */
public final class GetEcpmApi implements IRequestApi {

    private String ecpm;

    @Override
    public String getApi() {
        return "api/getEcpm";
    }

    public GetEcpmApi setEcpm(String ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public static final class Bean {
    }
}
