/*
 * Gives typed access to one installment row: an icon, a title and a value text inside a
 * ConstraintLayout that four guidelines position, together with the InstallmentViewModel that
 * feeds them. The abstract setViewModel is left to a subclass; getViewModel reads back the
 * protected field, which is null until it is set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.InstallmentViewModel;

public abstract class InstallmentViewHolderBinding extends ViewDataBinding {
    public final ImageView iconView;
    /**
     * The four guidelines only position the other views and carry no data.
     */
    public final Guideline guidelineBottom;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineTop;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final TextView valueView;

    protected InstallmentViewModel viewModel;

    protected InstallmentViewHolderBinding(Object _bindingComponent, View _root, ImageView iconView,
            Guideline guidelineBottom, Guideline guidelineLeft, Guideline guidelineRight,
            Guideline guidelineTop, TextView titleView, ConstraintLayout rootLayout,
            TextView valueView) {
        // Five local field slots are reserved for observable values that the row's expressions
        // read.
        super(_bindingComponent, _root, 5);
        this.iconView = iconView;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.valueView = valueView;
    }

    public abstract void setViewModel(InstallmentViewModel viewModel);

    public InstallmentViewModel getViewModel() {
        return viewModel;
    }
}
