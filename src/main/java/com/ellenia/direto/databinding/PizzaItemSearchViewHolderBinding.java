/*
 * Keeps direct references to the views of a search row (back, clear and search buttons, a text
 * field, a category spinner with its dropdown icon, and their containers), plus the view model
 * that the layout's expressions read. The constructor sets the views once, and they never change.
 * The model comes in only through the abstract setViewModel. getViewModel returns whatever sits in
 * viewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel;

public abstract class PizzaItemSearchViewHolderBinding extends ViewDataBinding {
  public final Button backButton;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of all the views it
   * references together.
   */
  public final Group categoriesGroup;

  public final ImageView dropdownIcon;

  public final Spinner categoriesSpinner;

  public final Button clearButton;

  public final ConstraintLayout container;

  public final EditText search;

  public final ConstraintLayout searchGroup;

  public final Button searchButton;

  @Bindable
  protected PizzaItemSearchViewModel viewModel;

  protected PizzaItemSearchViewHolderBinding(Object _bindingComponent, View _root,
      Button backButton,
      Group categoriesGroup,
      ImageView dropdownIcon,
      Spinner categoriesSpinner,
      Button clearButton,
      ConstraintLayout container,
      EditText search,
      ConstraintLayout searchGroup,
      Button searchButton) {
    // The 1 tells the base binding how many observable values it tracks, so one change-listener
    // slot is set up.
    super(_bindingComponent, _root, 1);
    this.backButton = backButton;
    this.categoriesGroup = categoriesGroup;
    this.dropdownIcon = dropdownIcon;
    this.categoriesSpinner = categoriesSpinner;
    this.clearButton = clearButton;
    this.container = container;
    this.search = search;
    this.searchGroup = searchGroup;
    this.searchButton = searchButton;
  }

  public abstract void setViewModel(PizzaItemSearchViewModel viewModel);

  /**
   * Null until setViewModel has run for the first time.
   */
  public PizzaItemSearchViewModel getViewModel() {
    return viewModel;
  }
}
