package com.hjq.http.config;

/**
 * Replacement for EasyHttp: a request's path on the server; its non-null fields become the query.
 */
public interface IRequestApi {

    String getApi();
}
