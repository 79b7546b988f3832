/*
 * Base binding for a generic about-us row whose only declared view is an included title binding.
 * It reserves three observable local fields and stores the view model for the subclass.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsViewModel;

public abstract class AboutUsViewHolderBinding extends ViewDataBinding {
    public final TitleViewBinding titleView;

    protected AboutUsViewModel viewModel;

    protected AboutUsViewHolderBinding(Object _bindingComponent, View _root,
            TitleViewBinding titleView) {
        super(_bindingComponent, _root, 3);
        this.titleView = titleView;
    }

    public abstract void setViewModel(AboutUsViewModel viewModel);

    public AboutUsViewModel getViewModel() {
        return viewModel;
    }
}
