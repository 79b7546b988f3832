/*
 * Holds the views of an item error dialog, which are the title, description, accent text, an
 * availability group and the action and cancel controls, with an ItemErrorDialogViewModel slot.
 * getViewModel returns the protected field; storing into it is left to the subclass's
 * setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel;

public abstract class ItemErrorDialogFragmentBinding extends ViewDataBinding {
    public final Button actionButton;
    public final LinearLayout availability;
    public final TextView cancelButton;
    public final TextView description;
    public final TextView accentText;
    public final TextView title;

    protected ItemErrorDialogViewModel viewModel;

    protected ItemErrorDialogFragmentBinding(Object _bindingComponent, View _root,
            Button actionButton, LinearLayout availability, TextView cancelButton,
            TextView description, TextView accentText, TextView title) {
        // Zero local fields: whatever the view model offers, none of its observable values are
        // watched through this binding's slots.
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.availability = availability;
        this.cancelButton = cancelButton;
        this.description = description;
        this.accentText = accentText;
        this.title = title;
    }

    public abstract void setViewModel(ItemErrorDialogViewModel viewModel);

    public ItemErrorDialogViewModel getViewModel() {
        return viewModel;
    }
}
