/*
 * Holds the loyalty card's container and progress bar as fixed view references, plus the current
 * view model, which subclasses replace through setViewModel. The caller passes the number of
 * observed-field slots to the constructor; the Kotlin implementation passes 8, one per LiveData it
 * watches.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.LoyaltyViewModel;
import com.ellenia.direto.widgets.DoubleProgressBar;

public abstract class LoyaltyViewHolderBinding extends ViewDataBinding {
    public final ConstraintLayout loyaltyContainer;
    public final DoubleProgressBar loyaltyProgressBar;

    protected LoyaltyViewModel viewModel;

    protected LoyaltyViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout loyaltyContainer, DoubleProgressBar loyaltyProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loyaltyContainer = loyaltyContainer;
        this.loyaltyProgressBar = loyaltyProgressBar;
    }

    public abstract void setViewModel(LoyaltyViewModel viewModel);

    public LoyaltyViewModel getViewModel() {
        return viewModel;
    }
}
