/*
 * Declares the views of a menu item row (title, description, price and priceFrom texts, a
 * RoundCornersImageView, a badge text in its FrameLayout, a highlight view and the container),
 * plus four guidelines and the view model a subclass binds. Every view reference is final and set
 * once, so the view model is the only state that changes.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MenuItemViewModel;
import com.ellenia.direto.widgets.RoundCornersImageView;

public abstract class MenuItemViewHolderBinding extends ViewDataBinding {
  public final TextView descriptionView;

  public final View highlightView;

  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  public final RoundCornersImageView imageView;

  public final ConstraintLayout containerView;

  public final TextView titleView;

  public final TextView priceFromView;

  public final TextView priceView;

  public final TextView badgeView;

  public final FrameLayout badgeContainer;

  @Bindable
  protected MenuItemViewModel viewModel;

  protected MenuItemViewHolderBinding(Object _bindingComponent, View _root,
      TextView descriptionView,
      View highlightView,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      RoundCornersImageView imageView,
      ConstraintLayout containerView,
      TextView titleView,
      TextView priceFromView,
      TextView priceView,
      TextView badgeView,
      FrameLayout badgeContainer) {
    // Eleven observed-field slots, so an implementation registers observables only under local ids
    // 0 to 10.
    super(_bindingComponent, _root, 11);
    this.descriptionView = descriptionView;
    this.highlightView = highlightView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.imageView = imageView;
    this.containerView = containerView;
    this.titleView = titleView;
    this.priceFromView = priceFromView;
    this.priceView = priceView;
    this.badgeView = badgeView;
    this.badgeContainer = badgeContainer;
  }

  public abstract void setViewModel(MenuItemViewModel viewModel);

  public MenuItemViewModel getViewModel() {
    // Null until the subclass's setViewModel stores one.
    return viewModel;
  }
}
