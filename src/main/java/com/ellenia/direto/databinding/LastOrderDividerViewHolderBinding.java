/*
 * Base for a divider row between last orders: it has no views of its own, just a
 * LastOrderDividerViewModel slot, and the subclass chooses the observed field count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel;

public abstract class LastOrderDividerViewHolderBinding extends ViewDataBinding {
    protected LastOrderDividerViewModel viewModel;

    protected LastOrderDividerViewHolderBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(LastOrderDividerViewModel viewModel);

    public LastOrderDividerViewModel getViewModel() {
        return viewModel;
    }
}
