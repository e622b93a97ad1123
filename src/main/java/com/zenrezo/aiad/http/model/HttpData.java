/*
 * Common envelope of server answers: a code, a message and a payload whose type depends on the
 * request.
 */
package com.zenrezo.aiad.http.model;

/**
 * 统一接口数据结构
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
