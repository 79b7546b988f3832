/*
 * Declares a user message card's views (icon, title, message text and close button), placed by
 * four guidelines, together with the view model a subclass binds. The constructor stores each
 * reference once; the @Bindable view model is the only field that changes afterwards, through the
 * subclass's setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MenuUserMessageViewModel;

public abstract class MenuUserMessageViewHolderBinding extends ViewDataBinding {
  public final Guideline bottomGuideline;

  public final ImageView closeButton;

  public final TextView messageView;

  public final TextView titleView;

  public final Guideline guidelineTop;

  public final ImageView iconView;

  public final Guideline leftGuideline;

  public final Guideline rightGuideline;

  @Bindable
  protected MenuUserMessageViewModel viewModel;

  protected MenuUserMessageViewHolderBinding(Object _bindingComponent, View _root,
      Guideline bottomGuideline,
      ImageView closeButton,
      TextView messageView,
      TextView titleView,
      Guideline guidelineTop,
      ImageView iconView,
      Guideline leftGuideline,
      Guideline rightGuideline) {
    // Two observed-field slots: local ids 0 and 1 are the only ones an implementation may
    // register.
    super(_bindingComponent, _root, 2);
    this.bottomGuideline = bottomGuideline;
    this.closeButton = closeButton;
    this.messageView = messageView;
    this.titleView = titleView;
    this.guidelineTop = guidelineTop;
    this.iconView = iconView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
  }

  public abstract void setViewModel(MenuUserMessageViewModel viewModel);

  public MenuUserMessageViewModel getViewModel() {
    return viewModel;
  }
}
