/*
 * Binds the notes input row, a material TextInputEditText inside its TextInputLayout wrapper, to
 * an OptionsNotesViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.OptionsNotesViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class OptionsNotesViewHolderBinding extends ViewDataBinding {
  public final TextInputEditText notesText;

  /**
   * TextInputLayout is the parent that shows the hint and any error text for notesText.
   */
  public final TextInputLayout notesWrapper;

  @Bindable
  protected OptionsNotesViewModel viewModel;

  protected OptionsNotesViewHolderBinding(Object _bindingComponent, View _root,
      TextInputEditText notesText,
      TextInputLayout notesWrapper) {
    // No observable fields are watched, so no listener slots are reserved.
    super(_bindingComponent, _root, 0);
    this.notesText = notesText;
    this.notesWrapper = notesWrapper;
  }

  public abstract void setViewModel(OptionsNotesViewModel viewModel);

  public OptionsNotesViewModel getViewModel() {
    return viewModel;
  }
}
