/*
 * Keeps a payment row in step with four LiveData values: status text, icon resource, method text
 * and installment text. Value n has observer slot n and dirty bit 1 << n. A new view model adds
 * 0x10 and a full rebind sets 0x20, and either one refreshes every view. executeBindings snapshots
 * and clears the flags under the lock, then runs only the blocks whose mask meets a set bit.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.mahaloPoke.BR;

/**
 * Binds the payment of an order: where it is paid, the method with its icon and the installments.
 */
public class OrderPaymentMethodViewHolderBindingImpl extends OrderPaymentMethodViewHolderBinding {

    // 0x1: paymentStatus, 0x2: iconRes, 0x4: methodText, 0x8: installmentText, 0x10: viewModel
    // 0x20: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final TextView mboundView4;

    public OrderPaymentMethodViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five tagged views: 0 root layout, 1 status text, 2 method icon, 3 method text, 4
        // installment text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private OrderPaymentMethodViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (icon, method text, status). Indexes 3 and
        // 1 are both TextViews, so swapping them would still compile.
        super(bindingComponent, root,
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[1]);
        this.methodIcon.setTag(null);
        this.methodText.setTag(null);
        this.paymentStatus.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit 0x20 alone.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((OrderPaymentMethodViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OrderPaymentMethodViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData has the bit 1 << localFieldId; only fieldId 0 is a change.
        if (localFieldId < 0 || localFieldId >= 4 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared together under the lock, so a change arriving
            // during this pass is kept for the next one.
            mDirtyFlags = 0L;
        }
        OrderPaymentMethodViewModel viewModel = this.viewModel;
        // 0x31 is full rebind 0x20, viewModel 0x10 and paymentStatus 0x1 together.
        if ((dirtyFlags & 0x31L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getPaymentStatus() : null;
            updateLiveDataRegistration(0, data);
            BindingAdapterKt.bindText(this.paymentStatus, data);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            // The icon is the only Integer value here. It carries a resource id, which goes to
            // bindImageResource.
            MutableLiveData<Integer> data = viewModel != null ? viewModel.getIconRes() : null;
            updateLiveDataRegistration(1, data);
            BindingAdapterKt.bindImageResource(this.methodIcon, data);
        }
        // Example: when only the method text changes, the flags are 0x4. That value meets 0x34 but
        // not 0x31, 0x32 or 0x38, so only this block rebinds.
        if ((dirtyFlags & 0x34L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getMethodText() : null;
            updateLiveDataRegistration(2, data);
            BindingAdapterKt.bindText(this.methodText, data);
        }
        // 0x38 covers installmentText 0x8. As in the item row, optional text goes through
        // bindOptionalText.
        if ((dirtyFlags & 0x38L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getInstallmentText() : null;
            // With a null view model each slot is registered with null, which stops observing the
            // previous model's LiveData.
            updateLiveDataRegistration(3, data);
            BindingAdapterKt.bindOptionalText(this.mboundView4, data);
        }
    }
}
