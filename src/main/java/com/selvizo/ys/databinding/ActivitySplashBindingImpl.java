/*
 * Concrete splash binding that looks up the content view by its resource id under the given root;
 * if the id is absent, the field is null.
 */
package com.selvizo.ys.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.selvizo.ys.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.cl_content));
    }
}
