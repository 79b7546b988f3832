/*
 * Declares the action button, amount label and add and remove buttons of an actions bar. It has no
 * view model and reserves no observable fields, so it only exposes these four views.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionsWrapperBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TextView amountText;
    public final ImageButton addButton;
    public final ImageButton removeButton;

    protected ActionsWrapperBinding(Object _bindingComponent, View _root, Button actionButton,
            TextView amountText, ImageButton addButton, ImageButton removeButton) {
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.amountText = amountText;
        this.addButton = addButton;
        this.removeButton = removeButton;
    }
}
