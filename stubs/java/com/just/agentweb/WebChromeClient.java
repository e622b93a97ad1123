package com.just.agentweb;

import android.webkit.PermissionRequest;

/**
 * Replacement for AgentWeb's WebChromeClient: a page's permission request goes to the
 * PermissionInterceptor first, and is granted when it doesn't intercept.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    PermissionInterceptor mInterceptor;

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (mInterceptor != null && mInterceptor.intercept(String.valueOf(request.getOrigin()),
                request.getResources(), "onPermissionRequest")) {
            return;
        }
        request.grant(request.getResources());
    }
}
