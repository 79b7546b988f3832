/*
 * Base binding for the order number row: it holds the bindable view model and reserves one
 * observed-field slot, while the subclass pushes the view model's order number into the view.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel;

public abstract class OrderIdViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected OrderIdViewModel viewModel;

  protected OrderIdViewHolderBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(OrderIdViewModel viewModel);

  public OrderIdViewModel getViewModel() {
    return viewModel;
  }
}
