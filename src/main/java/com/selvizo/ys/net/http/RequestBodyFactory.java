/*
 * Wraps a JSON string as an OkHttp request body typed application/json with UTF-8 charset.
 */
package com.selvizo.ys.net.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @documentation 请求体构建
 */
public class RequestBodyFactory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public RequestBody createRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
