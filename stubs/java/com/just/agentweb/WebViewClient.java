package com.just.agentweb;

/**
 * Replacement for AgentWeb's WebViewClient: the page's client, which AgentWeb's DefaultWebClient
 * hands http(s) navigation and page events to.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
