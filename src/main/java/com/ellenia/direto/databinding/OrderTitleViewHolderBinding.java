/*
 * Base binding for a section title row of the order screen: it holds the bindable view model and
 * reserves one observed-field slot for the title LiveData that the subclass registers.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel;

public abstract class OrderTitleViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected OrderTitleViewModel viewModel;

  protected OrderTitleViewHolderBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(OrderTitleViewModel viewModel);

  public OrderTitleViewModel getViewModel() {
    return viewModel;
  }
}
