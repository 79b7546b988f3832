/*
 * Base binding for an order's payment row. It exposes the method icon, method text and payment
 * status views plus the bindable view model, and reserves four observed-field slots for the
 * subclass's LiveData values.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel;

public abstract class OrderPaymentMethodViewHolderBinding extends ViewDataBinding {
  public final ImageView methodIcon;

  public final TextView methodText;

  public final TextView paymentStatus;

  @Bindable
  protected OrderPaymentMethodViewModel viewModel;

  protected OrderPaymentMethodViewHolderBinding(Object _bindingComponent, View _root,
      ImageView methodIcon,
      TextView methodText,
      TextView paymentStatus) {
    // Four slots match the four LiveData values the subclass registers: status, icon resource,
    // method text and installment text.
    super(_bindingComponent, _root, 4);
    this.methodIcon = methodIcon;
    this.methodText = methodText;
    this.paymentStatus = paymentStatus;
  }

  public abstract void setViewModel(OrderPaymentMethodViewModel viewModel);

  public OrderPaymentMethodViewModel getViewModel() {
    return viewModel;
  }
}
