/*
 * Keeps the views of a screen with a list, a progress bar, an empty-state block with its text and
 * background, a toolbar and the coordinator layout around them, plus the bindable view model. The
 * views are fixed at construction and never reassigned. The model arrives through the abstract
 * setViewModel and is read back with getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.PromotionsViewModel;

public abstract class PromotionsFragmentBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinatorLayout;

  public final View emptyBackground;

  public final ConstraintLayout emptyView;

  public final TextView emptyViewText;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  @Bindable
  protected PromotionsViewModel viewModel;

  protected PromotionsFragmentBinding(Object _bindingComponent, View _root,
      CoordinatorLayout coordinatorLayout,
      View emptyBackground,
      ConstraintLayout emptyView,
      TextView emptyViewText,
      ProgressBar progressBar,
      RecyclerView recyclerView,
      Toolbar toolbar) {
    // Three observable slots are reserved for values that the layout's expressions watch.
    super(_bindingComponent, _root, 3);
    this.coordinatorLayout = coordinatorLayout;
    this.emptyBackground = emptyBackground;
    this.emptyView = emptyView;
    this.emptyViewText = emptyViewText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(PromotionsViewModel viewModel);

  /**
   * Null before setViewModel has run.
   */
  public PromotionsViewModel getViewModel() {
    return viewModel;
  }
}
