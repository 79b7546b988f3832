/*
 * Holds the five views of the online checkout screen and the OnlineCheckoutViewModel they bind to,
 * all fixed when the binding is built.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;

public abstract class OnlineCheckoutFragmentBinding extends ViewDataBinding {
  public final ImageView cardLoading;

  public final TextView description;

  public final ImageView lockIcon;

  public final TextView safePlace;

  public final TextView title;

  /**
   * There is no getter, so only subclasses and code in this package can read this field.
   */
  @Bindable
  protected OnlineCheckoutViewModel viewModel;

  protected OnlineCheckoutFragmentBinding(Object _bindingComponent, View _root,
      ImageView cardLoading,
      TextView description,
      ImageView lockIcon,
      TextView safePlace,
      TextView title) {
    // A local field count of 0 means the base class keeps no listener slots for observable fields.
    super(_bindingComponent, _root, 0);
    this.cardLoading = cardLoading;
    this.description = description;
    this.lockIcon = lockIcon;
    this.safePlace = safePlace;
    this.title = title;
  }

  public abstract void setViewModel(OnlineCheckoutViewModel viewModel);
}
