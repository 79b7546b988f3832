/*
 * Holds the title, subtitle and two action views of a generic dialog layout, plus the
 * GenericDialogViewModel they belong to. Storing the model is left to a subclass's setViewModel;
 * getViewModel returns the protected field, which stays null until a subclass sets it.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.GenericDialogViewModel;

public abstract class GenericDialogFragmentBinding extends ViewDataBinding {
    public final Button negativeButton;
    public final TextView positiveButton;
    public final TextView subtitle;
    public final TextView title;

    protected GenericDialogViewModel viewModel;

    protected GenericDialogFragmentBinding(Object _bindingComponent, View _root,
            Button negativeButton, TextView positiveButton, TextView subtitle, TextView title) {
        // Five local field slots are reserved for observable values that this layout's expressions
        // read.
        super(_bindingComponent, _root, 5);
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.subtitle = subtitle;
        this.title = title;
    }

    public abstract void setViewModel(GenericDialogViewModel viewModel);

    public GenericDialogViewModel getViewModel() {
        return viewModel;
    }
}
