/*
 * Declares the change-address block: address, label, change-address and delivery-method texts, an
 * address wrapper and container, and two icons. With no view model and a field count of 0, the
 * binding only exposes the eight views.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ChangeAddressViewBinding extends ViewDataBinding {
    public final TextView address;
    public final TextView addressLabel;
    public final ConstraintLayout addressWrapper;
    public final TextView changeAddress;
    public final ConstraintLayout container;
    public final TextView deliveryMethod;
    public final ImageView imageView2;
    public final ImageView takeoutOrDeliveryIcon;

    protected ChangeAddressViewBinding(Object _bindingComponent, View _root, TextView address,
            TextView addressLabel, ConstraintLayout addressWrapper, TextView changeAddress,
            ConstraintLayout container, TextView deliveryMethod, ImageView imageView2,
            ImageView takeoutOrDeliveryIcon) {
        // The four TextView and two ImageView parameters are matched by position only, so callers
        // must keep this argument order.
        super(_bindingComponent, _root, 0);
        this.address = address;
        this.addressLabel = addressLabel;
        this.addressWrapper = addressWrapper;
        this.changeAddress = changeAddress;
        this.container = container;
        this.deliveryMethod = deliveryMethod;
        this.imageView2 = imageView2;
        this.takeoutOrDeliveryIcon = takeoutOrDeliveryIcon;
    }
}
