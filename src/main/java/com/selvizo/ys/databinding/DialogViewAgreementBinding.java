/*
 * Abstract binding for the agreement dialog's view: the privacy and agreement texts plus the
 * cancel and confirm texts, stored as final fields. They are set once when the concrete subclass
 * constructs it.
 */
package com.selvizo.ys.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogViewAgreementBinding extends ViewDataBinding {

    public final TextView tvPrivacy;
    public final TextView tvAgreement;
    public final TextView tvCancel;
    public final TextView tvConfirm;

    protected DialogViewAgreementBinding(DataBindingComponent bindingComponent, View root, TextView tvPrivacy, TextView tvAgreement, TextView tvCancel, TextView tvConfirm) {
        super(bindingComponent, root);
        this.tvPrivacy = tvPrivacy;
        this.tvAgreement = tvAgreement;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }
}
