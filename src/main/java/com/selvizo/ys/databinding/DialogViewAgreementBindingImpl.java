/*
 * Concrete agreement-dialog binding that looks up the four text views by resource id under the
 * dialog's root view. Any absent id yields a null field.
 */
package com.selvizo.ys.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.selvizo.ys.R;

public class DialogViewAgreementBindingImpl extends DialogViewAgreementBinding {

    public DialogViewAgreementBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.tv_privacy),
                root.findViewById(R.id.tv_agreement),
                root.findViewById(R.id.tv_cancel),
                root.findViewById(R.id.tv_confirm));
    }
}
