/*
 * Base binding for the pizza flavor screen. It exposes the counter layout, item list, selected
 * text, subtitle and toolbar plus the bindable view model, and reserves five observed-field slots
 * for the subclass's LiveData values.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.PizzaItemsViewModel;

public abstract class PizzaItemFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout counterLayout;

  public final RecyclerView pizzaItemRecyclerView;

  public final TextView selectedText;

  public final TextView subtitle;

  public final Toolbar toolbar;

  @Bindable
  protected PizzaItemsViewModel viewModel;

  /**
   * selectedText and subtitle are both TextViews, so swapping them in a call would compile without
   * error.
   */
  protected PizzaItemFragmentBinding(Object _bindingComponent, View _root,
      ConstraintLayout counterLayout,
      RecyclerView pizzaItemRecyclerView,
      TextView selectedText,
      TextView subtitle,
      Toolbar toolbar) {
    // Five slots match the five LiveData values the subclass registers: name, counter text,
    // subtitle and two visibility flags.
    super(_bindingComponent, _root, 5);
    this.counterLayout = counterLayout;
    this.pizzaItemRecyclerView = pizzaItemRecyclerView;
    this.selectedText = selectedText;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(PizzaItemsViewModel viewModel);

  public PizzaItemsViewModel getViewModel() {
    return viewModel;
  }
}
