/*
 * Declares the menu screen's views: app bar and toolbar, the coordinator content layout, the
 * recycler view, loading and alert views, a footer text, and the insert-address banner with its
 * texts and images. It also holds the view model a subclass binds to them. All view references are
 * final and set once in the constructor; only the view model changes.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.MenuViewModel;
import com.google.android.material.appbar.AppBarLayout;

public abstract class MenuFragmentBinding extends ViewDataBinding {
  public final View alert;

  public final AppBarLayout appbar;

  public final CoordinatorLayout contentLayout;

  public final ConstraintLayout menuFooterTextLayout;

  public final TextView menuFooterText;

  public final ConstraintLayout insertAddressContainer;

  public final TextView insertAddressAction;

  public final ImageView insertAddressCircle;

  public final ImageView insertAddressClose;

  public final ImageView insertAddressIcon;

  public final TextView insertAddressText;

  public final View loading;

  public final RecyclerView menuRecyclerView;

  public final Toolbar toolbar;

  @Bindable
  protected MenuViewModel viewModel;

  protected MenuFragmentBinding(Object _bindingComponent, View _root,
      View alert,
      AppBarLayout appbar,
      CoordinatorLayout contentLayout,
      ConstraintLayout menuFooterTextLayout,
      TextView menuFooterText,
      ConstraintLayout insertAddressContainer,
      TextView insertAddressAction,
      ImageView insertAddressCircle,
      ImageView insertAddressClose,
      ImageView insertAddressIcon,
      TextView insertAddressText,
      View loading,
      RecyclerView menuRecyclerView,
      Toolbar toolbar) {
    // Six observed-field slots: an implementation may register observables only under local ids 0
    // to 5.
    super(_bindingComponent, _root, 6);
    this.alert = alert;
    this.appbar = appbar;
    this.contentLayout = contentLayout;
    this.menuFooterTextLayout = menuFooterTextLayout;
    this.menuFooterText = menuFooterText;
    this.insertAddressContainer = insertAddressContainer;
    this.insertAddressAction = insertAddressAction;
    this.insertAddressCircle = insertAddressCircle;
    this.insertAddressClose = insertAddressClose;
    this.insertAddressIcon = insertAddressIcon;
    this.insertAddressText = insertAddressText;
    this.loading = loading;
    this.menuRecyclerView = menuRecyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(MenuViewModel viewModel);

  /**
   * Returns the last view model stored by the subclass, or null before any.
   */
  public MenuViewModel getViewModel() {
    return viewModel;
  }
}
