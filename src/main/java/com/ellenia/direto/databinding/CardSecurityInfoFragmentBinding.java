/*
 * Declares the card-security info screen's views: title and description texts, a confirmation
 * text, and check, circle and lock images. It has no view model and reserves no observable fields,
 * so it only exposes these six views.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardSecurityInfoFragmentBinding extends ViewDataBinding {
    public final ImageView check;
    public final ImageView circle;
    public final TextView description;
    public final ImageView lockIcon;
    public final TextView okGotIt;
    public final TextView title;

    protected CardSecurityInfoFragmentBinding(Object _bindingComponent, View _root, ImageView check,
            ImageView circle, TextView description, ImageView lockIcon, TextView okGotIt,
            TextView title) {
        super(_bindingComponent, _root, 0);
        this.check = check;
        this.circle = circle;
        this.description = description;
        this.lockIcon = lockIcon;
        this.okGotIt = okGotIt;
        this.title = title;
    }
}
