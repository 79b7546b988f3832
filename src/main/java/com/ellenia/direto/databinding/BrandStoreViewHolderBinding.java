/*
 * Declares one store row in the brand list: name, distance, delivery time and service types texts,
 * a logo, a divider and a rounded store image. It also holds the view model slot, with
 * setViewModel left to a subclass.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

public abstract class BrandStoreViewHolderBinding extends ViewDataBinding {
    public final TextView serviceTypesView;
    public final TextView distanceView;
    public final ImageView logoImage;
    public final View divider;
    public final RoundCornersImageView storeImage;
    public final TextView deliveryTimeView;
    public final TextView storeNameView;

    protected BrandStoreViewModel viewModel;

    protected BrandStoreViewHolderBinding(Object _bindingComponent, View _root,
            TextView serviceTypesView, TextView distanceView, ImageView logoImage, View divider,
            RoundCornersImageView storeImage, TextView deliveryTimeView, TextView storeNameView) {
        // Six observable local fields are reserved. The four TextView parameters share a type, so
        // argument order alone decides which text view each field holds.
        super(_bindingComponent, _root, 6);
        this.serviceTypesView = serviceTypesView;
        this.distanceView = distanceView;
        this.logoImage = logoImage;
        this.divider = divider;
        this.storeImage = storeImage;
        this.deliveryTimeView = deliveryTimeView;
        this.storeNameView = storeNameView;
    }

    public abstract void setViewModel(BrandStoreViewModel viewModel);

    public BrandStoreViewModel getViewModel() {
        return viewModel;
    }
}
