/*
 * Binds a header row for a group of options to an OptionsHeaderViewModel. The row has description,
 * rootText, selected and iconMore text views laid out against four Guidelines. Views are passed in
 * once and kept in final fields. The model goes in through setViewModel and comes back out through
 * getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;

public abstract class OptionsHeaderViewHolderBinding extends ViewDataBinding {
  public final TextView description;

  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  public final TextView iconMore;

  public final TextView rootText;

  public final TextView selected;

  @Bindable
  protected OptionsHeaderViewModel viewModel;

  protected OptionsHeaderViewHolderBinding(Object _bindingComponent, View _root,
      TextView description,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      TextView iconMore,
      TextView rootText,
      TextView selected) {
    // 4 is the local field count, so the base class allocates four listener slots for observable
    // fields.
    super(_bindingComponent, _root, 4);
    this.description = description;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.iconMore = iconMore;
    this.rootText = rootText;
    this.selected = selected;
  }

  public abstract void setViewModel(OptionsHeaderViewModel viewModel);

  /**
   * Null until a model has been stored in viewModel.
   */
  public OptionsHeaderViewModel getViewModel() {
    return viewModel;
  }
}
