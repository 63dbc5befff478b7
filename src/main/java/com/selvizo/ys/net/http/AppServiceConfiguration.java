/*
 * Immutable configuration built through the nested Builder. It holds the HTTP options copied at
 * build time, and these are null if setHttpOptions was never called. AppService.init then reads
 * the base URL from them.
 */
package com.selvizo.ys.net.http;

/**
 * @documentation AppService的配置
 */
public class AppServiceConfiguration {

    private final HttpClientOptions httpOptions;

    private AppServiceConfiguration(Builder builder) {
        httpOptions = builder.httpOptions;
    }

    public HttpClientOptions getHttpOptions() {
        return httpOptions;
    }

    public static class Builder {
        private HttpClientOptions httpOptions;

        public Builder setHttpOptions(HttpClientOptions httpOptions) {
            this.httpOptions = httpOptions;
            return this;
        }

        public AppServiceConfiguration build() {
            return new AppServiceConfiguration(this);
        }
    }
}
