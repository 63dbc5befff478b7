/*
 * Base RxJava observer for HTTP calls. It forwards each emitted value to the subclass's onResponse
 * and turns errors into an onFailed call with a ServiceException. onError sorts errors by type. An
 * AppHttpException carrying the success code is delivered as a string response instead of a
 * failure, and 400 and 500 codes show their own message as a toast. Service, network and timeout
 * errors are logged, shown with a fixed string resource and wrapped with a matching error code.
 * Subclasses implement both abstract callbacks and may override the string onResponse.
 */
package com.selvizo.ys.net.rxjava;

import android.widget.Toast;

import com.selvizo.ys.AppApplication;
import com.selvizo.ys.R;
import com.selvizo.ys.net.exception.ServiceErrorCode;
import com.selvizo.ys.net.exception.ServiceException;
import com.selvizo.ys.net.http.AppHttpException;
import com.selvizo.ys.net.http.HttpSuccessCode;
import com.selvizo.ys.util.FileLog;
import com.selvizo.ys.util.JsonParseUtil;
import com.selvizo.ys.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class HttpSubscriber<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof AppHttpException) {
            AppHttpException appHttpException = (AppHttpException) e;
            FileLog.e("HttpSubscriber","AppHttpException: "+appHttpException.getCode() + appHttpException.getMessage());
            // A success code that arrives as an error goes to onResponse(String) and never reaches
            // onFailed. A subclass that doesn't override that method sees nothing for it.
            if (HttpSuccessCode.SUCCESS.getCode() == appHttpException.getCode()) {
                onResponse(appHttpException.getMessage());
                return;
            } else if (HttpSuccessCode.FAILED_400.getCode() == appHttpException.getCode() ||
                    HttpSuccessCode.FAILED_500.getCode() == appHttpException.getCode()) {
                ToastUtil.show(AppApplication.getInstance(), appHttpException.getMessage(), Toast.LENGTH_SHORT);
                onFailed(new ServiceException(appHttpException));
            } else {
                // Any other HTTP code fails silently, with no toast.
                onFailed(new ServiceException(appHttpException));
            }
        } else if (e instanceof ServiceException) {
            FileLog.e("HttpSubscriber","ServiceException: "+JsonParseUtil.toJSONString(e));
            ToastUtil.show(AppApplication.getInstance(), AppApplication.getInstance().getString(R.string.service_exception), Toast.LENGTH_SHORT);
            onFailed((ServiceException) e);
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            FileLog.e("HttpSubscriber","UnknownHostException: "+JsonParseUtil.toJSONString(e));
            ToastUtil.show(AppApplication.getInstance(), AppApplication.getInstance().getString(R.string.connect_exception), Toast.LENGTH_SHORT);
            onFailed(new ServiceException(e, ServiceErrorCode.NETWORK_ERROR));
        } else if (e instanceof SocketTimeoutException) {
            FileLog.e("HttpSubscriber","SocketTimeoutException: "+JsonParseUtil.toJSONString(e));
            ToastUtil.show(AppApplication.getInstance(), AppApplication.getInstance().getString(R.string.timeout_exception), Toast.LENGTH_SHORT);
            onFailed(new ServiceException(e, ServiceErrorCode.CONNECT_TIMEOUT));
        } else {
            // Anything unrecognised is shown with the exception's own message and reported as
            // ERROR_UNKNOWN.
            ToastUtil.show(AppApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT);
            e.printStackTrace();
            onFailed(new ServiceException(e, ServiceErrorCode.ERROR_UNKNOWN));
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Empty by default; onError calls it only for the success-code case above.
     */
    protected void onResponse(String t) {

    }

    public abstract void onResponse(T t);

    public abstract void onFailed(ServiceException e);
}
