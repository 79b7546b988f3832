/*
 * Exposes the views of the free-delivery progress layout as typed final fields, so code that shows
 * progress toward free delivery reaches each view directly instead of looking it up by id. A
 * concrete subclass passes the views to the protected constructor, which only stores them; the
 * class adds no binding logic of its own.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FreeDeliveryProgressViewBinding extends ViewDataBinding {
    public final ImageView checkOutline;
    public final TextView freeDeliveryMinimumValue;
    public final TextView freeDeliveryProgress;
    public final ConstraintLayout container;
    public final ProgressBar freeDeliveryProgressbar;
    public final TextView freeDeliveryValue;
    public final View helperView;

    protected FreeDeliveryProgressViewBinding(Object _bindingComponent, View _root,
            ImageView checkOutline, TextView freeDeliveryMinimumValue,
            TextView freeDeliveryProgress, ConstraintLayout container,
            ProgressBar freeDeliveryProgressbar, TextView freeDeliveryValue, View helperView) {
        // Zero local fields: this layout observes nothing, so no data change can mark it for
        // rebinding.
        super(_bindingComponent, _root, 0);
        this.checkOutline = checkOutline;
        this.freeDeliveryMinimumValue = freeDeliveryMinimumValue;
        this.freeDeliveryProgress = freeDeliveryProgress;
        this.container = container;
        this.freeDeliveryProgressbar = freeDeliveryProgressbar;
        this.freeDeliveryValue = freeDeliveryValue;
        this.helperView = helperView;
    }
}
