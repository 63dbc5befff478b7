/*
 * Base AndroidViewModel for the screens, with one static Retrofit shared by all instances and a
 * helper that turns a parameter map into a JSON request body. getVersion calls the IAppService
 * version endpoint through RxJavaUtil's scheduler transformer. It stores the result, or null on
 * failure, in the version LiveData that getVersionBean exposes.
 */
package com.selvizo.ys;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selvizo.ys.api.IAppService;
import com.selvizo.ys.entity.VersionBean;
import com.selvizo.ys.net.exception.ServiceException;
import com.selvizo.ys.net.http.RequestBodyFactory;
import com.selvizo.ys.net.http.RetrofitHelper;
import com.selvizo.ys.net.rxjava.HttpSubscriber;
import com.selvizo.ys.net.rxjava.RxJavaUtil;
import com.selvizo.ys.util.JsonParseUtil;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * @documentation ViewModel基础类
 */
public abstract class BaseViewModel extends AndroidViewModel {

    protected final String TAG = getClass().getSimpleName();

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Static, so it is created once when this class first loads and is shared by every subclass
     * instance.
     */
    public static Retrofit mRetrofit = RetrofitHelper.getInstance().getRetrofit();

    //请求是否成功
    public MutableLiveData<Boolean> httpObservable = new MutableLiveData<>();

    //版本
    private MutableLiveData<VersionBean> mVersionBean = new MutableLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * RequestBody 构建公共实际类
     *
     * @return
     */
    protected RequestBody getRequestParams(HashMap<String, Object> contentMap) {
        // JsonParseUtil serializes the map to a JSON string, and RequestBodyFactory wraps that
        // string as the request body.
        return new RequestBodyFactory().createRequestBody(JsonParseUtil.toJSONString(contentMap));
    }

    public MutableLiveData<Boolean> getHttpObservable() {
        return httpObservable;
    }

    public MutableLiveData<VersionBean > getVersionBean(){
        return mVersionBean;
    }

    /*
     * 获取版本
     * */
    public void getVersion(){
        mRetrofit.create(IAppService.class)
                .getVersion()
                .compose(RxJavaUtil.changeSchedulers())
                .subscribe(new HttpSubscriber<VersionBean>() {
                    @Override
                    public void onResponse(VersionBean response) {
                        // setValue must run on the main thread, so this relies on changeSchedulers
                        // delivering results there.
                        mVersionBean.setValue(response);
                    }

                    @Override
                    public void onFailed(ServiceException e) {
                        // A failure stores null, so observers have to treat null as a failed
                        // version lookup.
                        mVersionBean.setValue(null);
                    }
                });
    }

}
