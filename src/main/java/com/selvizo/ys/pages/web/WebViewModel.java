/*
 * ViewModel for WebActivity; it only passes the Application to BaseViewModel.
 */
package com.selvizo.ys.pages.web;

import android.app.Application;

import com.selvizo.ys.BaseViewModel;

public class WebViewModel extends BaseViewModel {


    public WebViewModel(Application application) {
        super(application);
    }


}
