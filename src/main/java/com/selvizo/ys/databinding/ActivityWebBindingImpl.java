/*
 * Concrete web-page binding that finds the five views by resource id under the root, in
 * constructor order. A missing id leaves its field null rather than failing here.
 */
package com.selvizo.ys.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.selvizo.ys.R;

public class ActivityWebBindingImpl extends ActivityWebBinding {

    public ActivityWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.tool_bar),
                root.findViewById(R.id.ll_back),
                root.findViewById(R.id.tv_title),
                root.findViewById(R.id.webview_progress),
                root.findViewById(R.id.web_view));
    }
}
