/*
 * Declares the two payment lists of the about-us payments row and the view model slot.
 * AboutUsPaymentsViewHolderBindingImpl passes 6 as the field count and supplies these layouts from
 * its mapped view array at indices 2 and 4. Its executeBindings toggles their visibility.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel;

public abstract class AboutUsPaymentsViewHolderBinding extends ViewDataBinding {
    public final LinearLayout paymentSection;
    public final LinearLayout secondaryPaymentSection;

    protected AboutUsPaymentsViewModel viewModel;

    protected AboutUsPaymentsViewHolderBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout paymentSection,
            LinearLayout secondaryPaymentSection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentSection = paymentSection;
        this.secondaryPaymentSection = secondaryPaymentSection;
    }

    public abstract void setViewModel(AboutUsPaymentsViewModel viewModel);

    public AboutUsPaymentsViewModel getViewModel() {
        return viewModel;
    }
}
