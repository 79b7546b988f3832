/*
 * Declares the brand header row's views and its view model slot. Fifteen views come from the
 * subclass through the constructor. The last two, brImageView and brandLoading, are looked up
 * under the root by id from the app's R class when the binding is built. setViewModel is left to a
 * subclass, and getViewModel returns the stored field.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel;
import com.ellenia.direto.widgets.BrandLoadingView;
import com.ellenia.direto.widgets.RoundCornersImageView;
import com.ellenia.mahaloPoke.R;

public abstract class BrandHeaderViewHolderBinding extends ViewDataBinding {
    public final TextView alreadyHaveRegisteredAddress;
    public final TextView brandAddress;
    public final TextView brandName;
    public final TextView brandStatus;
    public final Guideline guideline;
    public final ImageView headerBackground;
    public final ImageView icon;
    public final LinearLayout locationBar;
    public final ImageView locationIcon;
    public final ImageView loginIcon;
    public final ImageView logoPlaceholder;
    public final View roundedCorner;
    public final Button selectButton;
    public final RoundCornersImageView storeLogo;
    public final TextView weNeedYourAddress;
    public final ImageView brImageView;
    public final BrandLoadingView brandLoading;

    protected BrandHeaderViewModel viewModel;

    protected BrandHeaderViewHolderBinding(Object _bindingComponent, View _root,
            TextView alreadyHaveRegisteredAddress, TextView brandAddress, TextView brandName,
            TextView brandStatus, Guideline guideline, ImageView headerBackground, ImageView icon,
            LinearLayout locationBar, ImageView locationIcon, ImageView loginIcon,
            ImageView logoPlaceholder, View roundedCorner, Button selectButton,
            RoundCornersImageView storeLogo, TextView weNeedYourAddress) {
        // Nine observable local fields are reserved for the subclass to register.
        super(_bindingComponent, _root, 9);
        this.alreadyHaveRegisteredAddress = alreadyHaveRegisteredAddress;
        this.brandAddress = brandAddress;
        this.brandName = brandName;
        this.brandStatus = brandStatus;
        this.guideline = guideline;
        this.headerBackground = headerBackground;
        this.icon = icon;
        this.locationBar = locationBar;
        this.locationIcon = locationIcon;
        this.loginIcon = loginIcon;
        this.logoPlaceholder = logoPlaceholder;
        this.roundedCorner = roundedCorner;
        this.selectButton = selectButton;
        this.storeLogo = storeLogo;
        this.weNeedYourAddress = weNeedYourAddress;
        // findViewById searches the root and its descendants and returns null when no view has
        // that id. So these two fields may be null for a layout without them. Being final and
        // found once here, they do not pick up views added later.
        this.brImageView = _root.findViewById(R.id.brImageView);
        // The result is assigned to a BrandLoadingView without a check, so a view with this id but
        // of another type fails here with a ClassCastException.
        this.brandLoading = _root.findViewById(R.id.brandLoading);
    }

    public abstract void setViewModel(BrandHeaderViewModel viewModel);

    public BrandHeaderViewModel getViewModel() {
        return viewModel;
    }
}
