package com.just.agentweb;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Replacement for AgentWeb: a real WebView in a parent layout inside the given parent, with
 * JavaScript on, the given clients, JS objects, JS calls into the page, back navigation and the
 * WebView's life cycle. The web creator, settings, JS holder and entrance, and life cycle that the
 * app asks for are this object itself.
 */
public final class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mParentLayout;
    private final WebView mWebView;
    private final int mErrorLayout;
    final boolean mInterceptUnknownUrl;

    private AgentWeb(Builder builder) {
        mActivity = builder.mActivity;
        mErrorLayout = builder.mErrorLayout;
        mInterceptUnknownUrl = builder.mInterceptUnknownUrl;
        mWebView = new WebView(mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new DefaultWebClient(mActivity, this, builder.mWebViewClient));
        builder.mWebChromeClient.mInterceptor = builder.mPermissionInterceptor;
        mWebView.setWebChromeClient(builder.mWebChromeClient);
        mParentLayout = new FrameLayout(mActivity);
        mParentLayout.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        builder.mParent.addView(mParentLayout, builder.mLayoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        Log.i("AgentWeb", "load " + url);
        mWebView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public FrameLayout getWebParentLayout() {
        return mParentLayout;
    }

    public AgentWeb getAgentWebSettings() {
        return this;
    }

    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
        return this;
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    /** Calls name('arg1','arg2',…) in the page. */
    public void quickCallJs(String name, String... args) {
        StringBuilder js = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "'" : ",'").append(args[i]).append('\'');
        }
        mWebView.evaluateJavascript(js.append(')').toString(), null);
    }

    /** Goes back in the page's history; false where it can't. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        mParentLayout.removeAllViews();
        mWebView.destroy();
    }

    void showErrorPage() {
        if (mErrorLayout != 0 && mParentLayout.getChildCount() == 1) {
            LayoutInflater.from(mActivity).inflate(mErrorLayout, mParentLayout, true);
        }
    }

    public static final class Builder {

        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private WebViewClient mWebViewClient = new WebViewClient();
        private WebChromeClient mWebChromeClient = new WebChromeClient();
        private PermissionInterceptor mPermissionInterceptor;
        private int mErrorLayout;
        private boolean mInterceptUnknownUrl;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** No progress indicator is shown. */
        public Builder closeIndicator() {
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            mPermissionInterceptor = interceptor;
            return this;
        }

        /** The layout shown when the main frame fails; no click id is used here. */
        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            // In AgentWeb, a click on the view with clickViewId reloads the page; this stub
            // ignores the id and offers no reload.
            mErrorLayout = layoutRes;
            return this;
        }

        /** The WebView only exposes @JavascriptInterface methods, which is the strict check. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** ASK, the one way the app uses, is what DefaultWebClient does. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
