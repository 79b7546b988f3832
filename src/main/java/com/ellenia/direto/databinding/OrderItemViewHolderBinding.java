/*
 * Base binding for one ordered item row. It exposes the price and title text views and the
 * bindable view model, and reserves three observed-field slots that the subclass fills with the
 * item's LiveData values.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel;

public abstract class OrderItemViewHolderBinding extends ViewDataBinding {
  public final TextView itemPrice;

  public final TextView itemTitle;

  @Bindable
  protected OrderItemViewModel viewModel;

  protected OrderItemViewHolderBinding(Object _bindingComponent, View _root,
      TextView itemPrice,
      TextView itemTitle) {
    // Three slots, one for each of the title, description and price values.
    super(_bindingComponent, _root, 3);
    this.itemPrice = itemPrice;
    this.itemTitle = itemTitle;
  }

  public abstract void setViewModel(OrderItemViewModel viewModel);

  public OrderItemViewModel getViewModel() {
    return viewModel;
  }
}
