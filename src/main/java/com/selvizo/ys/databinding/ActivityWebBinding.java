/*
 * Abstract binding for the web page layout: toolbar, back container, title text, progress bar and
 * WebView as final fields. Java requires the super call first, so ViewDataBinding receives the
 * root and component before the concrete subclass's views are stored.
 */
package com.selvizo.ys.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebBinding extends ViewDataBinding {

    public final LinearLayout toolBar;
    public final LinearLayout llBack;
    public final TextView tvTitle;
    public final ProgressBar webviewProgress;
    public final WebView webView;

    protected ActivityWebBinding(DataBindingComponent bindingComponent, View root, LinearLayout toolBar, LinearLayout llBack, TextView tvTitle, ProgressBar webviewProgress, WebView webView) {
        super(bindingComponent, root);
        this.toolBar = toolBar;
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.webviewProgress = webviewProgress;
        this.webView = webView;
    }
}
