/*
 * Binds the price summary at the foot of an order to an OrderFooterViewModel. It holds label and
 * value views for subtotal, delivery fee, discount and total, a serviceFee value, a prize title
 * and value, an observation text and a divider. deliveryFeeWrapper and observationWrapper are
 * Groups, so each of those sections can be shown or hidden with one visibility change. Views
 * arrive once through the constructor and stay fixed, and the model is set through setViewModel
 * and read through getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel;

public abstract class OrderFooterViewHolderBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final TextView deliveryFeeLabel;

  public final TextView deliveryFee;

  public final Group deliveryFeeWrapper;

  public final TextView discountLabel;

  public final TextView discount;

  public final View divider;

  /**
   * Only bottom, left and right Guidelines are held here; unlike the header and address rows,
   * there is no top one.
   */
  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final TextView observation;

  public final Group observationWrapper;

  public final TextView prize;

  public final TextView prizeTitle;

  public final TextView subtotalLabel;

  /**
   * serviceFee has no matching label field, unlike subtotal, deliveryFee, discount and total.
   */
  public final TextView serviceFee;

  public final TextView totalLabel;

  public final TextView subtotal;

  public final TextView total;

  @Bindable
  protected OrderFooterViewModel viewModel;

  protected OrderFooterViewHolderBinding(Object _bindingComponent, View _root,
      ConstraintLayout rootLayout,
      TextView deliveryFeeLabel,
      TextView deliveryFee,
      Group deliveryFeeWrapper,
      TextView discountLabel,
      TextView discount,
      View divider,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      TextView observation,
      Group observationWrapper,
      TextView prize,
      TextView prizeTitle,
      TextView subtotalLabel,
      TextView serviceFee,
      TextView totalLabel,
      TextView subtotal,
      TextView total) {
    // Nine listener slots are reserved in the base class for observable fields.
    super(_bindingComponent, _root, 9);
    this.rootLayout = rootLayout;
    this.deliveryFeeLabel = deliveryFeeLabel;
    this.deliveryFee = deliveryFee;
    this.deliveryFeeWrapper = deliveryFeeWrapper;
    this.discountLabel = discountLabel;
    this.discount = discount;
    this.divider = divider;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.observation = observation;
    this.observationWrapper = observationWrapper;
    this.prize = prize;
    this.prizeTitle = prizeTitle;
    this.subtotalLabel = subtotalLabel;
    this.serviceFee = serviceFee;
    this.totalLabel = totalLabel;
    this.subtotal = subtotal;
    this.total = total;
  }

  public abstract void setViewModel(OrderFooterViewModel viewModel);

  public OrderFooterViewModel getViewModel() {
    return viewModel;
  }
}
