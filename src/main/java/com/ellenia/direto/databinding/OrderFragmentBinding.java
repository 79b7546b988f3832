/*
 * Binds the order screen to an OrderViewModel. The screen has a toolbar, a RecyclerView of items,
 * a progress bar, an empty-state icon and text, and back and repeat buttons. mProgressGroup and
 * mContentGroup are Groups, so the loading views and the content views can each switch visibility
 * as a unit. The constructor stores each view once. The model goes in through setViewModel and
 * comes back out through getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.OrderViewModel;

public abstract class OrderFragmentBinding extends ViewDataBinding {
  public final Button mBackButton;

  public final Group mProgressGroup;

  public final Group mContentGroup;

  public final ImageView emptyViewIcon;

  public final TextView emptyViewText;

  public final ProgressBar mProgressBar;

  public final RecyclerView mItemsRecycler;

  public final Button mRepeatButton;

  public final Toolbar toolbar;

  @Bindable
  protected OrderViewModel viewModel;

  protected OrderFragmentBinding(Object _bindingComponent, View _root,
      Button mBackButton,
      Group mProgressGroup,
      Group mContentGroup,
      ImageView emptyViewIcon,
      TextView emptyViewText,
      ProgressBar mProgressBar,
      RecyclerView mItemsRecycler,
      Button mRepeatButton,
      Toolbar toolbar) {
    // 6 is the number of observable-field listener slots the base class reserves.
    super(_bindingComponent, _root, 6);
    this.mBackButton = mBackButton;
    this.mProgressGroup = mProgressGroup;
    this.mContentGroup = mContentGroup;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewText = emptyViewText;
    this.mProgressBar = mProgressBar;
    this.mItemsRecycler = mItemsRecycler;
    this.mRepeatButton = mRepeatButton;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(OrderViewModel viewModel);

  public OrderViewModel getViewModel() {
    // Null until a model has been assigned.
    return viewModel;
  }
}
