package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the androidx.databinding runtime: the base of the generated bindings, holding the
 * root view of the bound layout.
 */
public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
