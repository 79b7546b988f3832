/*
 * Binds one option property block to an OptionsPropertyViewModel. The block is made of name,
 * description, selection, count and mandatory texts, a check icon, a sort button and the
 * optionsLayout frame, all positioned by Guidelines. The constructor fixes every view reference.
 * The model moves in through setViewModel and out through getViewModel, which reads mViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel;

public abstract class OptionsPropertyViewHolderBinding extends ViewDataBinding {
  public final Guideline bottom;

  public final Button sortButton;

  public final ImageView checkIcon;

  public final TextView countTextView;

  public final TextView descriptionTextView;

  public final Guideline left;

  public final FrameLayout optionsLayout;

  public final TextView mandatoryText;

  public final Guideline right;

  public final TextView selectionTextView;

  public final TextView nameTextView;

  public final Guideline topGuideline;

  /**
   * This field is named mViewModel, while most sibling bindings use viewModel, so subclass code
   * must use this exact name.
   */
  @Bindable
  protected OptionsPropertyViewModel mViewModel;

  protected OptionsPropertyViewHolderBinding(Object _bindingComponent, View _root,
      Guideline bottom,
      Button sortButton,
      ImageView checkIcon,
      TextView countTextView,
      TextView descriptionTextView,
      Guideline left,
      FrameLayout optionsLayout,
      TextView mandatoryText,
      Guideline right,
      TextView selectionTextView,
      TextView nameTextView,
      Guideline topGuideline) {
    // 6 reserves six listener slots in the base class for the observable fields the concrete
    // binding tracks.
    super(_bindingComponent, _root, 6);
    this.bottom = bottom;
    this.sortButton = sortButton;
    this.checkIcon = checkIcon;
    this.countTextView = countTextView;
    this.descriptionTextView = descriptionTextView;
    this.left = left;
    this.optionsLayout = optionsLayout;
    this.mandatoryText = mandatoryText;
    this.right = right;
    this.selectionTextView = selectionTextView;
    this.nameTextView = nameTextView;
    this.topGuideline = topGuideline;
  }

  public abstract void setViewModel(OptionsPropertyViewModel viewModel);

  public OptionsPropertyViewModel getViewModel() {
    return mViewModel;
  }
}
