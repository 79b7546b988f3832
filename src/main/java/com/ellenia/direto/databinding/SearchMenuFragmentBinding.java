/*
 * Keeps the views of a search screen (a text field, a list, an empty-state text and a toolbar),
 * plus the bindable view model. The model is set through the abstract setViewModel and read with
 * getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.SearchMenuViewModel;

public abstract class SearchMenuFragmentBinding extends ViewDataBinding {
  public final TextView emptyView;

  public final EditText searchBar;

  public final RecyclerView storeRecyclerView;

  public final Toolbar toolbar;

  @Bindable
  protected SearchMenuViewModel viewModel;

  protected SearchMenuFragmentBinding(Object _bindingComponent, View _root,
      TextView emptyView,
      EditText searchBar,
      RecyclerView storeRecyclerView,
      Toolbar toolbar) {
    // 0: no observable values are watched, so changes inside the model do not trigger a rebind by
    // themselves.
    super(_bindingComponent, _root, 0);
    this.emptyView = emptyView;
    this.searchBar = searchBar;
    this.storeRecyclerView = storeRecyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(SearchMenuViewModel viewModel);

  public SearchMenuViewModel getViewModel() {
    return viewModel;
  }
}
