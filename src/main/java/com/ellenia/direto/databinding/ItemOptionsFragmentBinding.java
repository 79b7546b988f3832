/*
 * Base for the item options screen: its only view handle is the included actions wrapper binding,
 * kept next to an ItemOptionsViewModel slot, and the subclass chooses the observed field count.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.ItemOptionsViewModel;

public abstract class ItemOptionsFragmentBinding extends ViewDataBinding {
    /**
     * A nested binding for the included layout, with its own views and pending state.
     */
    public final ActionsWrapperBinding actionsWrapper;

    protected ItemOptionsViewModel viewModel;

    protected ItemOptionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ActionsWrapperBinding actionsWrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionsWrapper = actionsWrapper;
    }

    public abstract void setViewModel(ItemOptionsViewModel viewModel);

    public ItemOptionsViewModel getViewModel() {
        return viewModel;
    }
}
