/*
 * Base for a menu category row binding: it keeps the row container and the current view model, and
 * lets the subclass choose how many observed fields to reserve; MenuCategoryViewHolderBindingImpl
 * passes 2, for its title and description LiveData.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MenuCategoryViewModel;

public abstract class MenuCategoryViewHolderBinding extends ViewDataBinding {
    public final ConstraintLayout categoryContainer;

    protected MenuCategoryViewModel viewModel;

    protected MenuCategoryViewHolderBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout categoryContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryContainer = categoryContainer;
    }

    public abstract void setViewModel(MenuCategoryViewModel viewModel);

    public MenuCategoryViewModel getViewModel() {
        return viewModel;
    }
}
