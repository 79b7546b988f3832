/*
 * Keeps the views of a date cell (a day label, a second date label, a selection image and four
 * guidelines), plus the bindable view model. The guidelines are layout anchors that draw nothing;
 * they only position the other views inside the cell. The model can be handed in only through the
 * abstract setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel;

public abstract class SchedulerDateViewHolderBinding extends ViewDataBinding {
  public final TextView dayTextView;

  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  public final ImageView selectionImage;

  public final TextView relativeDateTextView;

  /**
   * Bindable, so the model has a BR id for notifyPropertyChanged.
   */
  @Bindable
  protected SchedulerDateViewModel viewModel;

  protected SchedulerDateViewHolderBinding(Object _bindingComponent, View _root,
      TextView dayTextView,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ImageView selectionImage,
      TextView relativeDateTextView) {
    // Two observable slots for values that the layout's expressions watch.
    super(_bindingComponent, _root, 2);
    this.dayTextView = dayTextView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.selectionImage = selectionImage;
    this.relativeDateTextView = relativeDateTextView;
  }

  public abstract void setViewModel(SchedulerDateViewModel viewModel);
}
