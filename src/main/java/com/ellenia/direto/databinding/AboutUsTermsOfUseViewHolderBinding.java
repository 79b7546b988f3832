/*
 * Declares the icon and text of the about-us terms-of-use row and the view model slot, with
 * setViewModel left abstract.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel;

public abstract class AboutUsTermsOfUseViewHolderBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView textView;

    protected AboutUsTermsOfUseViewModel viewModel;

    protected AboutUsTermsOfUseViewHolderBinding(Object _bindingComponent, View _root,
            ImageView icon, TextView textView) {
        // A field count of 0 reserves no observable local fields, so the subclass has none to
        // register.
        super(_bindingComponent, _root, 0);
        this.icon = icon;
        this.textView = textView;
    }

    public abstract void setViewModel(AboutUsTermsOfUseViewModel viewModel);

    public AboutUsTermsOfUseViewModel getViewModel() {
        return viewModel;
    }
}
