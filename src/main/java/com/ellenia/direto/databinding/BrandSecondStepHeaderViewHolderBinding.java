/*
 * Declares the second-step brand header's views: search, title and pin-drop texts, a divider, an
 * address button and a location icon. It also holds the view model slot, which a subclass sets
 * through setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel;

public abstract class BrandSecondStepHeaderViewHolderBinding extends ViewDataBinding {
    public final TextView searchText;
    public final View divider;
    public final Button addressButton;
    public final TextView titleText;
    public final ImageView locationIcon;
    public final TextView pinDropText;

    protected BrandSecondStepHeaderViewModel viewModel;

    protected BrandSecondStepHeaderViewHolderBinding(Object _bindingComponent, View _root,
            TextView searchText, View divider, Button addressButton, TextView titleText,
            ImageView locationIcon, TextView pinDropText) {
        // Four observable local fields are reserved. The three TextView parameters are told apart
        // only by position, so their order must match the subclass's arguments.
        super(_bindingComponent, _root, 4);
        this.searchText = searchText;
        this.divider = divider;
        this.addressButton = addressButton;
        this.titleText = titleText;
        this.locationIcon = locationIcon;
        this.pinDropText = pinDropText;
    }

    public abstract void setViewModel(BrandSecondStepHeaderViewModel viewModel);

    public BrandSecondStepHeaderViewModel getViewModel() {
        return viewModel;
    }
}
