/*
 * Immutable HTTP settings (base URL, read timeout in seconds, extra headers) assembled by the
 * nested Builder and read by RetrofitHelper.init. Values that are not set keep the builder
 * defaults: no base URL, a ten-second timeout and an empty header map. The builder's context
 * argument is not stored.
 */
package com.selvizo.ys.net.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * @documentation 网络请求配置
 */
public class HttpClientOptions {

    private final String baseUrl;
    //读取超时, 秒
    private final int readTimeout;
    private final Map<String, String> header;

    private HttpClientOptions(Builder builder) {
        baseUrl = builder.baseUrl;
        readTimeout = builder.readTimeout;
        // Keeps the builder's map reference rather than a copy, so later changes to the caller's
        // map are visible here.
        header = builder.header;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public static class Builder {
        /**
         * Stays null unless set; RetrofitHelper.init calls endsWith on it, so a base URL is
         * required before building the client.
         */
        private String baseUrl;
        private int readTimeout = 10;
        private Map<String, String> header = new HashMap<>();

        public Builder(Context context) {
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setHeader(Map<String, String> header) {
            this.header = header;
            return this;
        }

        public HttpClientOptions build() {
            return new HttpClientOptions(this);
        }
    }
}
