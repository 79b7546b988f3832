/*
 * Keeps the views of a sort picker: three radio buttons, a RadioGroup and a heading text. There is
 * no variable, so nothing is bound from a model, and callers read and set the buttons directly.
 * The 0 passed to super means no observable values are tracked.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class SortPropertyFragmentBinding extends ViewDataBinding {
  public final RadioButton rbSortDefault;

  public final RadioButton rbSortName;

  public final RadioButton rbSortPrice;

  public final TextView selectSort;

  public final RadioGroup sortButton;

  protected SortPropertyFragmentBinding(Object _bindingComponent, View _root,
      RadioButton rbSortDefault,
      RadioButton rbSortName,
      RadioButton rbSortPrice,
      TextView selectSort,
      RadioGroup sortButton) {
    super(_bindingComponent, _root, 0);
    this.rbSortDefault = rbSortDefault;
    this.rbSortName = rbSortName;
    this.rbSortPrice = rbSortPrice;
    this.selectSort = selectSort;
    this.sortButton = sortButton;
  }
}
