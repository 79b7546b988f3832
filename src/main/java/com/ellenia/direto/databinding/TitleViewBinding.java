/*
 * Base binding for a title view whose only variable is a MutableLiveData of text. The 1 passed to
 * super is the slot that LiveData is observed in.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

public abstract class TitleViewBinding extends ViewDataBinding {
  @Bindable
  protected MutableLiveData<String> mText;

  protected TitleViewBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 1);
  }

  public abstract void setText(MutableLiveData<String> text);
}
