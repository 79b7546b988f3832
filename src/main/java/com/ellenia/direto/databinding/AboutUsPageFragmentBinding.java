/*
 * Base for the about-us page binding. It declares no views and stores the view model for
 * subclasses. It leaves the field count to the subclass, and AboutUsPageFragmentBindingImpl passes
 * 0.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsPageViewModel;

public abstract class AboutUsPageFragmentBinding extends ViewDataBinding {
    protected AboutUsPageViewModel viewModel;

    protected AboutUsPageFragmentBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(AboutUsPageViewModel viewModel);

    public AboutUsPageViewModel getViewModel() {
        return viewModel;
    }
}
