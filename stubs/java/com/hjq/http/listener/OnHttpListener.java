package com.hjq.http.listener;

/**
 * Replacement for EasyHttp: receives the parsed answer (its type is this listener's type
 * argument) or the failure, on the main thread.
 */
public interface OnHttpListener<T> {

    void onHttpSuccess(T result);

    void onHttpFail(Exception e);
}
