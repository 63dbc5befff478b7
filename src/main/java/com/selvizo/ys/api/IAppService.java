package com.selvizo.ys.api;

import com.selvizo.ys.entity.VersionBean;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * @documentation 接口定义, 路径相对于BuildConfig.API_HOST
 */
public interface IAppService {

    //获取最新版本
    @GET("asia/app/version")
    Observable<VersionBean> getVersion();
}
