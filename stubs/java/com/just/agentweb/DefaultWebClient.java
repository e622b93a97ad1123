package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Replacement for AgentWeb's DefaultWebClient: http(s) links load in the page through the given
 * client; other links open another app after the user agrees (ASK), or are dropped where no app
 * takes them and unknown links are intercepted; a main-frame error shows the error layout.
 */
public class DefaultWebClient extends android.webkit.WebViewClient {

    public enum OpenOtherPageWays {
        ASK
    }

    private final Activity mActivity;
    private final AgentWeb mAgentWeb;
    private final WebViewClient mClient;

    DefaultWebClient(Activity activity, AgentWeb agentWeb, WebViewClient client) {
        mActivity = activity;
        mAgentWeb = agentWeb;
        mClient = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return mClient.shouldOverrideUrlLoading(view, request);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return mAgentWeb.mInterceptUnknownUrl;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage("即将离开当前页面，打开其他应用")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> mActivity.startActivity(intent))
                .show();
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mAgentWeb.showErrorPage();
        }
        mClient.onReceivedError(view, request, error);
    }
}
