/*
 * Base for the store info dialog binding: it holds no view references, only the @Bindable view
 * model, and reserves fifteen observed-field slots, matching the ids 0 to 14 the implementation
 * registers.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;

public abstract class MoreInfoDialogFragmentBinding extends ViewDataBinding {
  @Bindable
  protected MoreInfoDialogViewModel viewModel;

  protected MoreInfoDialogFragmentBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 15);
  }

  public abstract void setViewModel(MoreInfoDialogViewModel viewModel);

  public MoreInfoDialogViewModel getViewModel() {
    return viewModel;
  }
}
