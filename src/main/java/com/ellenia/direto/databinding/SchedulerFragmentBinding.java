/*
 * Keeps the views of a scheduling screen: a list of dates and a list of hours, a confirm button,
 * error and loading views, description texts, an icon and a toolbar, plus the bindable model in
 * mViewModel. Two ConstraintLayout Groups, contentView and hoursLoadingView, each switch the
 * visibility of the views they reference together. One visibility change can therefore show or
 * hide a whole block. The fields are fixed at construction, and the model arrives through the
 * abstract setViewModel.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ellenia.direto.viewmodel.SchedulerViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;

public abstract class SchedulerFragmentBinding extends ViewDataBinding {
  public final TextView approximateTime;

  public final ConstraintLayout buttonsWrapper;

  public final Group contentView;

  public final View divider;

  public final TextView errorView;

  public final Group hoursLoadingView;

  public final ProgressBar loadingView;

  public final RecyclerView scheduleDateRecyclerview;

  public final TextView scheduleDescription;

  public final RecyclerView scheduleHourRecyclerview;

  public final ImageView scheduleIcon;

  public final RoundCornersButton confirmButton;

  public final Toolbar schedulerToolbar;

  /**
   * Read back through getViewModel; null until setViewModel has run.
   */
  @Bindable
  protected SchedulerViewModel mViewModel;

  protected SchedulerFragmentBinding(Object _bindingComponent, View _root,
      TextView approximateTime,
      ConstraintLayout buttonsWrapper,
      Group contentView,
      View divider,
      TextView errorView,
      Group hoursLoadingView,
      ProgressBar loadingView,
      RecyclerView scheduleDateRecyclerview,
      TextView scheduleDescription,
      RecyclerView scheduleHourRecyclerview,
      ImageView scheduleIcon,
      RoundCornersButton confirmButton,
      Toolbar schedulerToolbar) {
    // Nine observable slots are reserved, one for each value that the layout's expressions watch.
    super(_bindingComponent, _root, 9);
    this.approximateTime = approximateTime;
    this.buttonsWrapper = buttonsWrapper;
    this.contentView = contentView;
    this.divider = divider;
    this.errorView = errorView;
    this.hoursLoadingView = hoursLoadingView;
    this.loadingView = loadingView;
    this.scheduleDateRecyclerview = scheduleDateRecyclerview;
    this.scheduleDescription = scheduleDescription;
    this.scheduleHourRecyclerview = scheduleHourRecyclerview;
    this.scheduleIcon = scheduleIcon;
    this.confirmButton = confirmButton;
    this.schedulerToolbar = schedulerToolbar;
  }

  public abstract void setViewModel(SchedulerViewModel viewModel);

  public SchedulerViewModel getViewModel() {
    return mViewModel;
  }
}
