/*
 * Base binding for the order status card. It holds twenty-two final view references and the
 * bindable view model. The constructor only stores each passed view in the field of the same name,
 * and reserves ten observed-field slots for a subclass to register LiveData values in. The public
 * final fields give holder code direct access to every view. No binding logic lives here, so what
 * each view shows is decided by whoever sets the view model and executes the bindings.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;

public abstract class OrderStatusViewHolderBinding extends ViewDataBinding {
  public final RoundCornersButton addressBautton;

  public final LinearLayout addressLayout;

  public final ImageView approvedImg;

  public final TextView preparingStatusText;

  /**
   * firstStatusLine, secondStatusLine and thirdStatusLine are typed as plain View, so only View
   * methods reach them without a cast.
   */
  public final View firstStatusLine;

  public final TextView descriptionText;

  /**
   * The four Guideline fields hold ConstraintLayout guideline views used for positioning inside
   * the layout.
   */
  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  public final ImageView iconImage;

  /**
   * firstProgressBar and secondProgressBar are the only ProgressBar references, and they are
   * exposed for direct updates.
   */
  public final ProgressBar firstProgressBar;

  public final ProgressBar secondProgressBar;

  public final ImageView statusIcon;

  public final TextView inTransitStatusText;

  public final View secondStatusLine;

  public final TextView storeAddressText;

  public final TextView storeAddressTitle;

  public final TextView titleText;

  public final ImageView waitingImg;

  public final TextView waitingStatusText;

  public final View thirdStatusLine;

  @Bindable
  protected OrderStatusViewModel viewModel;

  /**
   * Many parameters share a type: seven TextViews, four ImageViews, four Guidelines and three
   * Views. A caller that swaps two of them still compiles but wires the wrong view into a field,
   * so argument order must follow this list exactly.
   */
  protected OrderStatusViewHolderBinding(Object _bindingComponent, View _root,
      RoundCornersButton addressBautton,
      LinearLayout addressLayout,
      ImageView approvedImg,
      TextView preparingStatusText,
      View firstStatusLine,
      TextView descriptionText,
      Guideline guidelineBottom,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      ImageView iconImage,
      ProgressBar firstProgressBar,
      ProgressBar secondProgressBar,
      ImageView statusIcon,
      TextView inTransitStatusText,
      View secondStatusLine,
      TextView storeAddressText,
      TextView storeAddressTitle,
      TextView titleText,
      ImageView waitingImg,
      TextView waitingStatusText,
      View thirdStatusLine) {
    // Ten slots bound the local field ids a subclass may register, which are 0 to 9.
    super(_bindingComponent, _root, 10);
    this.addressBautton = addressBautton;
    this.addressLayout = addressLayout;
    this.approvedImg = approvedImg;
    this.preparingStatusText = preparingStatusText;
    this.firstStatusLine = firstStatusLine;
    this.descriptionText = descriptionText;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.iconImage = iconImage;
    this.firstProgressBar = firstProgressBar;
    this.secondProgressBar = secondProgressBar;
    this.statusIcon = statusIcon;
    this.inTransitStatusText = inTransitStatusText;
    this.secondStatusLine = secondStatusLine;
    this.storeAddressText = storeAddressText;
    this.storeAddressTitle = storeAddressTitle;
    this.titleText = titleText;
    this.waitingImg = waitingImg;
    this.waitingStatusText = waitingStatusText;
    this.thirdStatusLine = thirdStatusLine;
  }

  public abstract void setViewModel(OrderStatusViewModel viewModel);

  public OrderStatusViewModel getViewModel() {
    return viewModel;
  }
}
