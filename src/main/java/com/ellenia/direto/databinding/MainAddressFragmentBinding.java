/*
 * Holds the main address screen's views (brand text, two logos, delivery and takeout buttons,
 * labels, dividers, a loading view and three groups) and the view model a subclass binds to them.
 * Every reference is final and assigned once in the constructor, so only the view model changes
 * over the binding's life.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;

public abstract class MainAddressFragmentBinding extends ViewDataBinding {
    public final TextView brandName;
    public final RoundCornersButton buttonDelivery;
    public final RoundCornersButton buttonTakeout;
    public final ConstraintLayout content;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so
     * contentGroup, emptyViewGroup and loadingGroup can each switch a whole section of the screen
     * at once.
     */
    public final Group contentGroup;
    public final Group emptyViewGroup;
    public final ConstraintLayout imageContainer;
    public final TextView labelEmpty;
    public final TextView labelOr;
    public final View loading;
    public final Group loadingGroup;
    public final ImageView rectangularLogo;
    public final ImageView squareLogo;
    public final View viewDivider;
    public final View viewDivider2;

    protected MainAddressViewModel viewModel;

    protected MainAddressFragmentBinding(Object _bindingComponent, View _root, TextView brandName,
            RoundCornersButton buttonDelivery, RoundCornersButton buttonTakeout,
            ConstraintLayout content, Group contentGroup, Group emptyViewGroup,
            ConstraintLayout imageContainer, TextView labelEmpty, TextView labelOr, View loading,
            Group loadingGroup, ImageView rectangularLogo, ImageView squareLogo, View viewDivider,
            View viewDivider2) {
        // Fixes the observed-field count at 1, so an implementation can register one observable
        // only, under local id 0.
        super(_bindingComponent, _root, 1);
        this.brandName = brandName;
        this.buttonDelivery = buttonDelivery;
        this.buttonTakeout = buttonTakeout;
        this.content = content;
        this.contentGroup = contentGroup;
        this.emptyViewGroup = emptyViewGroup;
        this.imageContainer = imageContainer;
        this.labelEmpty = labelEmpty;
        this.labelOr = labelOr;
        this.loading = loading;
        this.loadingGroup = loadingGroup;
        this.rectangularLogo = rectangularLogo;
        this.squareLogo = squareLogo;
        this.viewDivider = viewDivider;
        this.viewDivider2 = viewDivider2;
    }

    public abstract void setViewModel(MainAddressViewModel viewModel);

    /**
     * Returns the protected field, which stays null until a subclass assigns it.
     */
    public MainAddressViewModel getViewModel() {
        return viewModel;
    }
}
