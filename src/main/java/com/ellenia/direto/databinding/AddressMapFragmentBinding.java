/*
 * Declares the address map screen's views: the save button, a progress bar and overlay, a frame
 * layout named map, the pin image and the toolbar. It also holds the view model slot, which a
 * subclass fills through setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AddressMapViewModel;

public abstract class AddressMapFragmentBinding extends ViewDataBinding {
    public final AppCompatButton saveButton;
    public final ProgressBar progressBar;
    public final View overlay;
    public final FrameLayout map;
    public final ImageView pin;
    public final Toolbar toolbar;

    protected AddressMapViewModel viewModel;

    protected AddressMapFragmentBinding(Object _bindingComponent, View _root,
            AppCompatButton saveButton, ProgressBar progressBar, View overlay, FrameLayout map,
            ImageView pin, Toolbar toolbar) {
        // One observable local field is reserved for the subclass to register.
        super(_bindingComponent, _root, 1);
        this.saveButton = saveButton;
        this.progressBar = progressBar;
        this.overlay = overlay;
        this.map = map;
        this.pin = pin;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(AddressMapViewModel viewModel);

    public AddressMapViewModel getViewModel() {
        return viewModel;
    }
}
