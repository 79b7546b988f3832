/*
 * Declares the three text views of a pizza item row (title, detail and highlight) and the
 * PizzaItemViewModel they display. The observed field count comes from the subclass through the
 * constructor, and getViewModel returns the stored model or null.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.PizzaItemViewModel;

public abstract class ItemViewHolderBinding extends ViewDataBinding {
    public final TextView detailText;
    public final TextView highlightText;
    public final TextView titleText;

    protected PizzaItemViewModel viewModel;

    protected ItemViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView detailText, TextView highlightText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
        this.highlightText = highlightText;
        this.titleText = titleText;
    }

    public abstract void setViewModel(PizzaItemViewModel viewModel);

    public PizzaItemViewModel getViewModel() {
        return viewModel;
    }
}
