/*
 * Holds the empty-result row's two text views and its guideline, along with the view model a
 * subclass binds. The base constructor reserves zero observed-field slots, so nothing is observed
 * through local field ids.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel;

public abstract class MenuEmptyViewViewHolderBinding extends ViewDataBinding {
    public final Guideline guideline;
    public final TextView noResultText;
    public final TextView actionText;

    protected MenuEmptyViewViewModel viewModel;

    protected MenuEmptyViewViewHolderBinding(Object _bindingComponent, View _root,
            Guideline guideline, TextView noResultText, TextView actionText) {
        super(_bindingComponent, _root, 0);
        this.guideline = guideline;
        this.noResultText = noResultText;
        this.actionText = actionText;
    }

    public abstract void setViewModel(MenuEmptyViewViewModel viewModel);

    public MenuEmptyViewViewModel getViewModel() {
        return viewModel;
    }
}
