/*
 * Abstract binding for the version screen. It exposes a back container and four text views as
 * final public fields, so callers use views without their own lookups. The concrete subclass
 * supplies every view once, in the constructor.
 */
package com.selvizo.ys.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityVersionBinding extends ViewDataBinding {

    public final LinearLayout llBack;
    public final TextView tvTitle;
    public final TextView tvVersion;
    public final TextView tvNew;
    public final TextView tvCheck;

    protected ActivityVersionBinding(DataBindingComponent bindingComponent, View root, LinearLayout llBack, TextView tvTitle, TextView tvVersion, TextView tvNew, TextView tvCheck) {
        super(bindingComponent, root);
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
        this.tvNew = tvNew;
        this.tvCheck = tvCheck;
    }
}
