/*
 * Keeps the views of a screen with a header image, two tab labels, a list of options and a
 * toolbar, plus the bindable view model. It also keeps the nested binding of an included action
 * area. The fields are set once in the constructor and never change. The model comes in only
 * through the abstract setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel;

public abstract class PizzaOptionsFragmentBinding extends ViewDataBinding {
  /**
   * The binding of an included layout: its own views are reached through this object, not through
   * fields of this class.
   */
  public final ActionsWrapperBinding actionsWrapper;

  public final TextView extrasTab;

  public final TextView flavorsTab;

  public final ConstraintLayout header;

  public final ImageView pizzaImage;

  public final RecyclerView pizzaOptionsRecyclerView;

  public final View accentView;

  public final Toolbar toolbar;

  @Bindable
  protected PizzaOptionsViewModel viewModel;

  protected PizzaOptionsFragmentBinding(Object _bindingComponent, View _root,
      ActionsWrapperBinding actionsWrapper,
      TextView extrasTab,
      TextView flavorsTab,
      ConstraintLayout header,
      ImageView pizzaImage,
      RecyclerView pizzaOptionsRecyclerView,
      View accentView,
      Toolbar toolbar) {
    // Two observable slots are reserved for values that the layout's expressions watch.
    super(_bindingComponent, _root, 2);
    this.actionsWrapper = actionsWrapper;
    this.extrasTab = extrasTab;
    this.flavorsTab = flavorsTab;
    this.header = header;
    this.pizzaImage = pizzaImage;
    this.pizzaOptionsRecyclerView = pizzaOptionsRecyclerView;
    this.accentView = accentView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(PizzaOptionsViewModel viewModel);

  /**
   * Null until setViewModel has run.
   */
  public PizzaOptionsViewModel getViewModel() {
    return viewModel;
  }
}
