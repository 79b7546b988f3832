/*
 * Keeps the views of one option row together with the OptionViewModel that drives them. These
 * include the title, description, price and availability text, the check box, radio button and
 * subButton, and the add and remove images. The constructor stores each view once in a final
 * field. The model is attached through setViewModel and read back through getViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionViewModel;

public abstract class OptionViewHolderBinding extends ViewDataBinding {
  public final ImageView addImage;

  /**
   * amount is a Group, so changing its visibility shows or hides all the views it references at
   * once.
   */
  public final Group amount;

  public final TextView availability;

  /**
   * The four edge Guidelines and guideline are invisible layout anchors that position the other
   * views and draw nothing themselves.
   */
  public final Guideline bottomGuideline;

  public final CheckBox check;

  public final TextView description;

  public final Guideline guideline;

  public final Guideline leftGuideline;

  public final TextView price;

  public final RadioButton radio;

  public final ImageView removeImage;

  public final Guideline rightGuideline;

  public final Button subButton;

  public final TextView title;

  public final Guideline topGuideline;

  @Bindable
  protected OptionViewModel viewModel;

  protected OptionViewHolderBinding(Object _bindingComponent, View _root,
      ImageView addImage,
      Group amount,
      TextView availability,
      Guideline bottomGuideline,
      CheckBox check,
      TextView description,
      Guideline guideline,
      Guideline leftGuideline,
      TextView price,
      RadioButton radio,
      ImageView removeImage,
      Guideline rightGuideline,
      Button subButton,
      TextView title,
      Guideline topGuideline) {
    // 7 sets how many observable-field listener slots the base class reserves.
    super(_bindingComponent, _root, 7);
    this.addImage = addImage;
    this.amount = amount;
    this.availability = availability;
    this.bottomGuideline = bottomGuideline;
    this.check = check;
    this.description = description;
    this.guideline = guideline;
    this.leftGuideline = leftGuideline;
    this.price = price;
    this.radio = radio;
    this.removeImage = removeImage;
    this.rightGuideline = rightGuideline;
    this.subButton = subButton;
    this.title = title;
    this.topGuideline = topGuideline;
  }

  public abstract void setViewModel(OptionViewModel viewModel);

  public OptionViewModel getViewModel() {
    // Returns the stored model, or null if none has been assigned.
    return viewModel;
  }
}
