/*
 * Declares the about-us social media row: three image buttons, a guideline and an included title
 * binding, plus the view model slot. The abstract setViewModel is left to a subclass. getViewModel
 * reads back the protected field, which stays null until a subclass stores one.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel;

public abstract class AboutUsSocialMediaViewHolderBinding extends ViewDataBinding {
    public final ImageButton facebookImageButton;
    public final Guideline guidelineLeft;
    public final ImageButton instagramImageButton;
    public final TitleViewBinding titleView;
    public final ImageButton twitterImageButton;

    protected AboutUsSocialMediaViewModel viewModel;

    protected AboutUsSocialMediaViewHolderBinding(Object _bindingComponent, View _root,
            ImageButton facebookImageButton, Guideline guidelineLeft,
            ImageButton instagramImageButton, TitleViewBinding titleView,
            ImageButton twitterImageButton) {
        // Five observable local fields are reserved in ViewDataBinding for the subclass to
        // register.
        super(_bindingComponent, _root, 5);
        this.facebookImageButton = facebookImageButton;
        this.guidelineLeft = guidelineLeft;
        this.instagramImageButton = instagramImageButton;
        this.titleView = titleView;
        this.twitterImageButton = twitterImageButton;
    }

    public abstract void setViewModel(AboutUsSocialMediaViewModel viewModel);

    public AboutUsSocialMediaViewModel getViewModel() {
        return viewModel;
    }
}
