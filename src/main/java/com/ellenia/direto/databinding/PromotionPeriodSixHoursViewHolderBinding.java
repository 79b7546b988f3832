/*
 * Binding base for a row that declares a view model variable but no named views. setViewModel is
 * abstract, and getViewModel returns the stored model, null until set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel;

public abstract class PromotionPeriodSixHoursViewHolderBinding extends ViewDataBinding {
  @Bindable
  protected PromotionPeriodSixHoursViewModel viewModel;

  protected PromotionPeriodSixHoursViewHolderBinding(Object _bindingComponent, View _root) {
    // 0: no observable values are tracked.
    super(_bindingComponent, _root, 0);
  }

  public abstract void setViewModel(PromotionPeriodSixHoursViewModel viewModel);

  public PromotionPeriodSixHoursViewModel getViewModel() {
    return viewModel;
  }
}
