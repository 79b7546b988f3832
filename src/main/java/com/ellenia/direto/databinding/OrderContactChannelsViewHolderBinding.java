/*
 * Binds the contact block of an order to an OrderContactChannelsViewModel. The block holds a
 * contactUs heading, mContactText, and mEmailButton, mPhoneButton and mWhatsappButton inside the
 * constraintLayout and content containers. References are fixed at construction. The model is set
 * through setViewModel and read through getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel;

public abstract class OrderContactChannelsViewHolderBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayout;

  public final TextView contactUs;

  public final ConstraintLayout content;

  public final Guideline guideline;

  public final Button mEmailButton;

  public final TextView mContactText;

  public final Button mPhoneButton;

  public final Button mWhatsappButton;

  @Bindable
  protected OrderContactChannelsViewModel viewModel;

  protected OrderContactChannelsViewHolderBinding(Object _bindingComponent, View _root,
      ConstraintLayout constraintLayout,
      TextView contactUs,
      ConstraintLayout content,
      Guideline guideline,
      Button mEmailButton,
      TextView mContactText,
      Button mPhoneButton,
      Button mWhatsappButton) {
    // Four listener slots are reserved in the base class for observable fields.
    super(_bindingComponent, _root, 4);
    this.constraintLayout = constraintLayout;
    this.contactUs = contactUs;
    this.content = content;
    this.guideline = guideline;
    this.mEmailButton = mEmailButton;
    this.mContactText = mContactText;
    this.mPhoneButton = mPhoneButton;
    this.mWhatsappButton = mWhatsappButton;
  }

  public abstract void setViewModel(OrderContactChannelsViewModel viewModel);

  /**
   * Returns the protected viewModel field, which is null until something assigns it.
   */
  public OrderContactChannelsViewModel getViewModel() {
    return viewModel;
  }
}
