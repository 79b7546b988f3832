/*
 * Base for the last orders screen, exposing the order list RecyclerView and a LastOrdersViewModel
 * slot. The subclass fixes the observed field count and implements setViewModel; getViewModel
 * returns the protected field, which is null until set.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.LastOrdersViewModel;

public abstract class LastOrdersFragmentBinding extends ViewDataBinding {
    public final RecyclerView lastOrdersRecyclerView;

    protected LastOrdersViewModel viewModel;

    protected LastOrdersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView lastOrdersRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastOrdersRecyclerView = lastOrdersRecyclerView;
    }

    public abstract void setViewModel(LastOrdersViewModel viewModel);

    public LastOrdersViewModel getViewModel() {
        return viewModel;
    }
}
