/*
 * Concrete version-screen binding: finds each view by resource id under the root, in the order of
 * the parent constructor's parameters. Any id missing from the layout leaves that field null.
 */
package com.selvizo.ys.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.selvizo.ys.R;

public class ActivityVersionBindingImpl extends ActivityVersionBinding {

    public ActivityVersionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.ll_back),
                root.findViewById(R.id.tv_title),
                root.findViewById(R.id.tv_version),
                root.findViewById(R.id.tv_new),
                root.findViewById(R.id.tv_check));
    }
}
