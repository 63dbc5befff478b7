/*
 * View model for the splash screen; it adds nothing beyond the base class constructor.
 */
package com.selvizo.ys.pages.splash;

import android.app.Application;

import com.selvizo.ys.BaseViewModel;

public class SplashViewModel extends BaseViewModel {

    public SplashViewModel(Application application) {
        super(application);
    }
}
