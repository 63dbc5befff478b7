/*
 * Supplies a transformer for compose. subscribeOn moves the upstream work to the io scheduler, and
 * the later observeOn moves only the downstream callbacks to the main thread.
 */
package com.selvizo.ys.net.rxjava;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @documentation RxJava线程切换
 */
public class RxJavaUtil {

    //在io线程请求, 在主线程回调
    public static <T> ObservableTransformer<T, T> changeSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
