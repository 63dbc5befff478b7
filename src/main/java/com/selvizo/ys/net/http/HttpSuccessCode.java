/*
 * Named API result codes with their numbers; of these, the response converter compares only
 * against SUCCESS (200).
 */
package com.selvizo.ys.net.http;

/**
 * @documentation 接口返回的code
 */
public enum HttpSuccessCode {
    SUCCESS(200),
    FAILED_400(400),
    FAILED_500(500);

    private final int code;

    HttpSuccessCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
