/*
 * Base binding for a pizza item category row: it holds the bindable view model and reserves one
 * observed-field slot, which the subclass uses for the category title LiveData.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel;

public abstract class PizzaItemCategoryViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected PizzaItemCategoryViewModel viewModel;

  protected PizzaItemCategoryViewHolderBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(PizzaItemCategoryViewModel viewModel);

  public PizzaItemCategoryViewModel getViewModel() {
    return viewModel;
  }
}
