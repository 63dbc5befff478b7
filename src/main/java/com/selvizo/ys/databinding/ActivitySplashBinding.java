/*
 * Abstract binding for the splash layout: it keeps the single FrameLayout content view as a final
 * field, set once after ViewDataBinding has taken the root and component.
 */
package com.selvizo.ys.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {

    public final FrameLayout clContent;

    protected ActivitySplashBinding(DataBindingComponent bindingComponent, View root, FrameLayout clContent) {
        super(bindingComponent, root);
        this.clContent = clContent;
    }
}
