/*
 * Holds a section title row's container and title text, with the view model a subclass binds. One
 * observed-field slot is reserved, so an implementation can observe a single value under local id
 * 0. The @Bindable view model is read back unchanged by getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel;

public abstract class MenuSessionTitleViewHolderBinding extends ViewDataBinding {
  public final ConstraintLayout categoryContent;

  public final TextView titleView;

  @Bindable
  protected MenuSessionTitleViewModel viewModel;

  protected MenuSessionTitleViewHolderBinding(Object _bindingComponent, View _root,
      ConstraintLayout categoryContent,
      TextView titleView) {
    super(_bindingComponent, _root, 1);
    this.categoryContent = categoryContent;
    this.titleView = titleView;
  }

  public abstract void setViewModel(MenuSessionTitleViewModel viewModel);

  public MenuSessionTitleViewModel getViewModel() {
    return viewModel;
  }
}
