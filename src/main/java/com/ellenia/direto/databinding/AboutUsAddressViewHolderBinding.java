/*
 * Declares the views of the about-us address row: two text views and an included title binding. It
 * also holds the row's view model. A subclass implements setViewModel and the binding work.
 * getViewModel returns whatever was last stored in the protected field.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsAddressViewModel;

public abstract class AboutUsAddressViewHolderBinding extends ViewDataBinding {
    public final TextView itemTitleTextView;
    public final TextView subtitleTextView;
    public final TitleViewBinding titleView;

    protected AboutUsAddressViewModel viewModel;

    protected AboutUsAddressViewHolderBinding(Object _bindingComponent, View _root,
            TextView itemTitleTextView, TextView subtitleTextView, TitleViewBinding titleView) {
        // The 4 tells ViewDataBinding how many observable local fields the subclass may register.
        super(_bindingComponent, _root, 4);
        this.itemTitleTextView = itemTitleTextView;
        this.subtitleTextView = subtitleTextView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(AboutUsAddressViewModel viewModel);

    public AboutUsAddressViewModel getViewModel() {
        return viewModel;
    }
}
