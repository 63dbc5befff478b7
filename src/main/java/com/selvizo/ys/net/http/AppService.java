/*
 * Singleton entry to the network layer; getInstance returns the same object whatever context is
 * passed. init forwards the HTTP options to RetrofitHelper, which builds the client.
 */
package com.selvizo.ys.net.http;

import android.content.Context;

/**
 * @documentation 网络服务入口, 把配置交给RetrofitHelper
 */
public class AppService {

    private static final AppService instance = new AppService();

    public static AppService getInstance(Context context) {
        return instance;
    }

    public void init(AppServiceConfiguration configuration) {
        RetrofitHelper.getInstance().init(configuration.getHttpOptions());
    }
}
