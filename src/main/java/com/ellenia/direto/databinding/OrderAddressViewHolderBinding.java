/*
 * Binds the order address row, a single address TextView framed by four Guidelines, to an
 * OrderAddressViewModel. That model comes from the holders.viewmodel package rather than the
 * viewmodel package the option bindings use.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel;

public abstract class OrderAddressViewHolderBinding extends ViewDataBinding {
  public final TextView address;

  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  @Bindable
  protected OrderAddressViewModel viewModel;

  protected OrderAddressViewHolderBinding(Object _bindingComponent, View _root,
      TextView address,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop) {
    // A local field count of 1, so the base class keeps one listener slot for an observable field.
    super(_bindingComponent, _root, 1);
    this.address = address;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
  }

  public abstract void setViewModel(OrderAddressViewModel viewModel);

  /**
   * Returns the stored model, or null if none was set.
   */
  public OrderAddressViewModel getViewModel() {
    return viewModel;
  }
}
