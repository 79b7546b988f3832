/*
 * Keeps the views of an hour cell (a title, a selection icon and four guidelines that only
 * position them), plus the bindable model in mViewModel. The model is handed in through the
 * abstract setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel;

public abstract class SchedulerHourViewHolderBinding extends ViewDataBinding {
  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  public final ImageView selectIcon;

  public final TextView hourTitle;

  /**
   * Protected: outside code passes the model in with setViewModel but cannot read it from this
   * class.
   */
  @Bindable
  protected SchedulerHourViewModel mViewModel;

  protected SchedulerHourViewHolderBinding(Object _bindingComponent, View _root,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ImageView selectIcon,
      TextView hourTitle) {
    // One observable slot is reserved for a value that the layout's expressions watch.
    super(_bindingComponent, _root, 1);
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.selectIcon = selectIcon;
    this.hourTitle = hourTitle;
  }

  public abstract void setViewModel(SchedulerHourViewModel viewModel);
}
