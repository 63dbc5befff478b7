/*
 * Unchecked exception holding the API's numeric code beside its message, which RetrofitHelper's
 * converter throws for non-success envelopes.
 */
package com.selvizo.ys.net.http;

/**
 * @documentation 接口返回的code不是成功时抛出, 带接口的code和msg
 */
public class AppHttpException extends RuntimeException {

    private final int code;

    public AppHttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
