/*
 * Builds the app's single Retrofit instance from HttpClientOptions. Its OkHttp client adds the
 * configured headers to each request and retries through RetryInterceptor. An RxJava2 call adapter
 * returns Observables, and a converter unwraps the API's code/msg/data envelope. getRetrofit
 * returns null until init runs, and each further init replaces the instance.
 */
package com.selvizo.ys.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.ys.net.http.interceptors.RetryInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @documentation Retrofit构建, 由AppService.init传入的配置创建
 */
public class RetrofitHelper {

    private static final RetrofitHelper instance = new RetrofitHelper();

    //失败的GET请求最多重试的次数
    private static final int MAX_RETRY = 3;

    /**
     * Replaced on every init; callers holding an earlier reference keep the old client.
     */
    private Retrofit mRetrofit;

    public static RetrofitHelper getInstance() {
        return instance;
    }

    public void init(HttpClientOptions options) {
        // Retrofit requires the base URL to end with a slash.
        String baseUrl = options.getBaseUrl().endsWith("/") ? options.getBaseUrl() : options.getBaseUrl() + "/";
        Map<String, String> header = options.getHeader();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(options.getReadTimeout(), TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        request.header(entry.getKey(), entry.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .addInterceptor(new RetryInterceptor(MAX_RETRY))
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new EnvelopeConverterFactory())
                .build();
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 解析接口返回的 {"code": …, "msg": …, "data": …}: code 200 且有data时返回data,
     * 否则抛出AppHttpException(code, msg)
     */
    private static class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                JSONObject envelope = JSON.parseObject(body.string());
                // getIntValue yields 0 when code is absent, so such a body is treated as a
                // failure.
                int code = envelope.getIntValue("code");
                // The data value is read back as JSON text and parsed again into the method's
                // declared type. For example, code 200 with a data object gives a VersionBean,
                // while code 500, or 200 without data, throws.
                String data = envelope.getString("data");
                if (code == HttpSuccessCode.SUCCESS.getCode() && data != null) {
                    return JSON.parseObject(data, type);
                }
                // Thrown inside the converter, so an RxJava subscriber receives it through
                // onError.
                throw new AppHttpException(code, envelope.getString("msg"));
            };
        }
    }
}
