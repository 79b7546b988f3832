/*
 * Holds the views of one last-order row: order number, flag, delivery address, status icon and
 * text, total price, a chevron and a further text. Four guidelines place them inside the order
 * container, and the LastOrderInfoViewModel behind them sits in a protected slot. A subclass
 * implements setViewModel; getViewModel returns the stored model or null.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel;

public abstract class LastOrderInfoViewHolderBinding extends ViewDataBinding {
    /**
     * The guidelines named bottom, left, right and top only anchor the layout and hold no row
     * data.
     */
    public final Guideline bottom;
    public final ImageView mChevron;
    public final Guideline left;
    public final TextView mOrderFlag;
    public final TextView mOrderNumber;
    public final Guideline right;
    public final TextView mDeliveryAddress;
    public final ConstraintLayout mOrderContainer;
    public final ImageView mStatusIcon;
    public final TextView mStatusText;
    public final TextView text;
    public final Guideline top;
    public final TextView mTotalPrice;

    protected LastOrderInfoViewModel viewModel;

    protected LastOrderInfoViewHolderBinding(Object _bindingComponent, View _root, Guideline bottom,
            ImageView mChevron, Guideline left, TextView mOrderFlag, TextView mOrderNumber,
            Guideline right, TextView mDeliveryAddress, ConstraintLayout mOrderContainer,
            ImageView mStatusIcon, TextView mStatusText, TextView text, Guideline top,
            TextView mTotalPrice) {
        // Six local field slots let up to six observable values of the row trigger rebinding.
        super(_bindingComponent, _root, 6);
        this.bottom = bottom;
        this.mChevron = mChevron;
        this.left = left;
        this.mOrderFlag = mOrderFlag;
        this.mOrderNumber = mOrderNumber;
        this.right = right;
        this.mDeliveryAddress = mDeliveryAddress;
        this.mOrderContainer = mOrderContainer;
        this.mStatusIcon = mStatusIcon;
        this.mStatusText = mStatusText;
        this.text = text;
        this.top = top;
        this.mTotalPrice = mTotalPrice;
    }

    public abstract void setViewModel(LastOrderInfoViewModel viewModel);

    public LastOrderInfoViewModel getViewModel() {
        return viewModel;
    }
}
