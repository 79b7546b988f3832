/*
 * Base for the installments section title row: it declares no views, only the
 * InstallmentsTitleViewModel slot, and the subclass picks the number of observed fields.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.InstallmentsTitleViewModel;

public abstract class InstallmentsTitleViewHolderBinding extends ViewDataBinding {
    protected InstallmentsTitleViewModel viewModel;

    protected InstallmentsTitleViewHolderBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(InstallmentsTitleViewModel viewModel);

    public InstallmentsTitleViewModel getViewModel() {
        return viewModel;
    }
}
