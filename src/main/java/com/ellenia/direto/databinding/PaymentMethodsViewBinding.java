/*
 * Base binding for the payment methods layout. It observes nothing, so it reserves zero
 * observed-field slots.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class PaymentMethodsViewBinding extends ViewDataBinding {
  protected PaymentMethodsViewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
