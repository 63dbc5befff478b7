/*
 * ViewModel for the version screen; it only passes the Application to BaseViewModel.
 */
package com.selvizo.ys.pages.version;

import android.app.Application;

import com.selvizo.ys.BaseViewModel;

public class VersionViewModel extends BaseViewModel {


    public VersionViewModel(Application application) {
        super(application);
    }




}
