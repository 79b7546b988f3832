/*
 * Holds the views of the new-card screen and the NewCardViewModel bound to them, on top of the
 * androidx data binding base class. The constructor receives each view already found in the
 * inflated hierarchy and keeps it in a public final field. Fragment code can then reach widgets
 * such as the navigation buttons, the view pager and the billing address and installment rows
 * without lookups. The model is attached through the abstract setViewModel and read back through
 * getViewModel, which returns the same protected field.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.viewmodel.NewCardViewModel;
import com.ellenia.direto.widgets.DeliveryTextView;
import com.ellenia.direto.widgets.NonSwipableViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class NewCardFragmentBinding extends ViewDataBinding {
  public final AppCompatButton cardBrandButton;

  public final ConstraintLayout billingAddressLayout;

  public final ImageView billingAddressIcon;

  /**
   * billingAddressGroup is a ConstraintLayout Group, so one visibility change on it shows or hides
   * every view it references together; installmentGroup works the same way for the installment
   * row.
   */
  public final Group billingAddressGroup;

  public final CheckBox billingAddressCheckBox;

  public final TextView billingAddressText;

  public final TextView billingAddressTitle;

  public final View cardPreview;

  public final View cardPreviewBack;

  public final ScrollView cardScrollView;

  public final DeliveryTextView fieldError;

  public final View finishOrder;

  public final CardView installmentCard;

  public final ImageView installmentChevron;

  public final Group installmentGroup;

  public final TextView installmentText;

  public final TextView installmentTitle;

  public final FloatingActionButton previousButton;

  public final View phonyForm;

  public final FloatingActionButton nextButton;

  public final CheckBox finalizeCheckBox;

  public final ImageButton tintedIconButton;

  public final ImageButton securityInfo;

  public final Toolbar toolbar;

  public final NonSwipableViewPager viewpager;

  public final ConstraintLayout newCardLayout;

  @Bindable
  protected NewCardViewModel mViewModel;

  protected NewCardFragmentBinding(Object _bindingComponent, View _root,
      AppCompatButton cardBrandButton,
      ConstraintLayout billingAddressLayout,
      ImageView billingAddressIcon,
      Group billingAddressGroup,
      CheckBox billingAddressCheckBox,
      TextView billingAddressText,
      TextView billingAddressTitle,
      View cardPreview,
      View cardPreviewBack,
      ScrollView cardScrollView,
      DeliveryTextView fieldError,
      View finishOrder,
      CardView installmentCard,
      ImageView installmentChevron,
      Group installmentGroup,
      TextView installmentText,
      TextView installmentTitle,
      FloatingActionButton previousButton,
      View phonyForm,
      FloatingActionButton nextButton,
      CheckBox finalizeCheckBox,
      ImageButton tintedIconButton,
      ImageButton securityInfo,
      Toolbar toolbar,
      NonSwipableViewPager viewpager,
      ConstraintLayout newCardLayout) {
    // The 10 is the local field count: ViewDataBinding sizes its array of weak listeners for
    // observable fields with it, one slot per observable field the concrete binding watches.
    super(_bindingComponent, _root, 10);
    // Each view argument is stored as is with no null check, so a view absent from the inflated
    // layout reaches callers as a null field.
    this.cardBrandButton = cardBrandButton;
    this.billingAddressLayout = billingAddressLayout;
    this.billingAddressIcon = billingAddressIcon;
    this.billingAddressGroup = billingAddressGroup;
    this.billingAddressCheckBox = billingAddressCheckBox;
    this.billingAddressText = billingAddressText;
    this.billingAddressTitle = billingAddressTitle;
    this.cardPreview = cardPreview;
    this.cardPreviewBack = cardPreviewBack;
    this.cardScrollView = cardScrollView;
    this.fieldError = fieldError;
    this.finishOrder = finishOrder;
    this.installmentCard = installmentCard;
    this.installmentChevron = installmentChevron;
    this.installmentGroup = installmentGroup;
    this.installmentText = installmentText;
    this.installmentTitle = installmentTitle;
    this.previousButton = previousButton;
    this.phonyForm = phonyForm;
    this.nextButton = nextButton;
    this.finalizeCheckBox = finalizeCheckBox;
    this.tintedIconButton = tintedIconButton;
    this.securityInfo = securityInfo;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
    this.newCardLayout = newCardLayout;
  }

  /**
   * Abstract, and mViewModel is protected, so code outside this package and its subclasses can
   * attach a model only through this method.
   */
  public abstract void setViewModel(NewCardViewModel viewModel);

  /**
   * Returns whatever mViewModel currently holds, which is null before any model has been stored.
   */
  public NewCardViewModel getViewModel() {
    return mViewModel;
  }
}
