/*
 * Keeps the views of a small layout: a text, an icon and the ConstraintLayout around them. It
 * declares no variable, so callers fill the views themselves. The 0 passed to super means no
 * observable values are tracked.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PromotionSnackbarBinding extends ViewDataBinding {
  public final TextView loyaltyBenefit;

  public final ImageView loyaltyIcon;

  public final ConstraintLayout snackbarLayout;

  protected PromotionSnackbarBinding(Object _bindingComponent, View _root,
      TextView loyaltyBenefit,
      ImageView loyaltyIcon,
      ConstraintLayout snackbarLayout) {
    super(_bindingComponent, _root, 0);
    this.loyaltyBenefit = loyaltyBenefit;
    this.loyaltyIcon = loyaltyIcon;
    this.snackbarLayout = snackbarLayout;
  }
}
