/*
 * Declares every view of the brand screen, plus the view model slot. These run from the brand name
 * and two logos to the loading group, the error text, the permission prompt texts and buttons, and
 * the recycler view. A subclass passes the views in constructor order and implements setViewModel.
 * getViewModel returns what was last stored in the protected field.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.viewmodel.BrandViewModel;

public abstract class BrandFragmentBinding extends ViewDataBinding {
    public final TextView brandName;
    public final Button skipButton;
    public final Button askPermissionButton;
    public final ConstraintLayout container;
    public final TextView errorMessage;
    public final ConstraintLayout imageContainer;
    public final ProgressBar loading;
    public final Group loadingGroup;
    public final View loadingView;
    public final ImageView rectangularLogo;
    public final ImageView squareLogo;
    public final RecyclerView recyclerView;
    public final TextView textAsk;
    public final TextView textExplanation;

    protected BrandViewModel viewModel;

    /**
     * Fourteen views arrive by position. Several share a type: four TextViews, two Buttons, two
     * ConstraintLayouts and two ImageViews. A swapped argument of the same type still compiles and
     * assigns the wrong view.
     */
    protected BrandFragmentBinding(Object _bindingComponent, View _root, TextView brandName,
            Button skipButton, Button askPermissionButton, ConstraintLayout container,
            TextView errorMessage, ConstraintLayout imageContainer, ProgressBar loading,
            Group loadingGroup, View loadingView, ImageView rectangularLogo, ImageView squareLogo,
            RecyclerView recyclerView, TextView textAsk, TextView textExplanation) {
        // Five observable local fields are reserved for the subclass.
        super(_bindingComponent, _root, 5);
        this.brandName = brandName;
        this.skipButton = skipButton;
        this.askPermissionButton = askPermissionButton;
        this.container = container;
        this.errorMessage = errorMessage;
        this.imageContainer = imageContainer;
        this.loading = loading;
        this.loadingGroup = loadingGroup;
        this.loadingView = loadingView;
        this.rectangularLogo = rectangularLogo;
        this.squareLogo = squareLogo;
        this.recyclerView = recyclerView;
        this.textAsk = textAsk;
        this.textExplanation = textExplanation;
    }

    public abstract void setViewModel(BrandViewModel viewModel);

    public BrandViewModel getViewModel() {
        return viewModel;
    }
}
