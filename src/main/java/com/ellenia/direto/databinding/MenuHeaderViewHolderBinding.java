/*
 * Declares the menu header's views: background and logo images, title and schedule texts, delivery
 * and takeout buttons, a filter container, an address image and text, and callout and
 * header-action layouts with their images and texts. It also holds the view model a subclass binds
 * to them. References are set once by the constructor, and the view model alone is replaced. This
 * class fixes no behavior beyond holding these references; how the view model's data reaches the
 * views is up to the subclass.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MenuHeaderViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

public abstract class MenuHeaderViewHolderBinding extends ViewDataBinding {
  public final TextView headerActionTextView;

  public final TextView scheduleTextView;

  public final ImageView backgroundImage;

  public final ConstraintLayout calloutLayout;

  public final ImageView calloutImage;

  public final TextView calloutTextView;

  public final ImageView headerActionEndImage;

  public final ImageView calloutEndImage;

  public final ImageView addressImage;

  public final ConstraintLayout headerContainer;

  public final AppCompatButton deliveryButton;

  public final ConstraintLayout filter;

  public final RoundCornersImageView logoImage;

  public final TextView titleTextView;

  public final ConstraintLayout headerActionLayout;

  public final ImageView headerActionImage;

  public final AppCompatButton takeoutButton;

  public final TextView addressTextView;

  @Bindable
  protected MenuHeaderViewModel viewModel;

  protected MenuHeaderViewHolderBinding(Object _bindingComponent, View _root,
      TextView headerActionTextView,
      TextView scheduleTextView,
      ImageView backgroundImage,
      ConstraintLayout calloutLayout,
      ImageView calloutImage,
      TextView calloutTextView,
      ImageView headerActionEndImage,
      ImageView calloutEndImage,
      ImageView addressImage,
      ConstraintLayout headerContainer,
      AppCompatButton deliveryButton,
      ConstraintLayout filter,
      RoundCornersImageView logoImage,
      TextView titleTextView,
      ConstraintLayout headerActionLayout,
      ImageView headerActionImage,
      AppCompatButton takeoutButton,
      TextView addressTextView) {
    // Sixteen observed-field slots: an implementation may register observables only under local
    // ids 0 to 15.
    super(_bindingComponent, _root, 16);
    this.headerActionTextView = headerActionTextView;
    this.scheduleTextView = scheduleTextView;
    this.backgroundImage = backgroundImage;
    this.calloutLayout = calloutLayout;
    this.calloutImage = calloutImage;
    this.calloutTextView = calloutTextView;
    this.headerActionEndImage = headerActionEndImage;
    this.calloutEndImage = calloutEndImage;
    this.addressImage = addressImage;
    this.headerContainer = headerContainer;
    this.deliveryButton = deliveryButton;
    this.filter = filter;
    this.logoImage = logoImage;
    this.titleTextView = titleTextView;
    this.headerActionLayout = headerActionLayout;
    this.headerActionImage = headerActionImage;
    this.takeoutButton = takeoutButton;
    this.addressTextView = addressTextView;
  }

  public abstract void setViewModel(MenuHeaderViewModel viewModel);

  /**
   * Returns the protected field, which stays null until a subclass's setViewModel assigns it.
   */
  public MenuHeaderViewModel getViewModel() {
    return viewModel;
  }
}
