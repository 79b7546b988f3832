/*
 * Keeps an item row's title, option text and price in step with three LiveData values of its view
 * model. Each value owns one observer slot and one dirty bit, so a change to one value rebinds
 * only its own view. A new view model or a full rebind refreshes all three. executeBindings takes
 * and clears the bits under the lock before it touches any view.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.holders.viewmodel.OrderItemViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.mahaloPoke.BR;

/**
 * Binds one ordered item: its title, its chosen options and its price.
 */
public class OrderItemViewHolderBindingImpl extends OrderItemViewHolderBinding {

    // 0x1: title, 0x2: description, 0x4: price, 0x8: viewModel, 0x10: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final TextView mboundView2;

    public OrderItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The four tagged views land in array slots 0 to 3: root layout, title, option text and
        // price.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private OrderItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is passed as itemPrice and index 1 as itemTitle. Both are TextViews, so swapping
        // them would still compile but would show the price in the title view.
        super(bindingComponent, root, (TextView) bindings[3], (TextView) bindings[1]);
        this.itemPrice.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ends by replacing the -1 flags with 0x10, so the first pass binds all three values.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
            setViewModel((OrderItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OrderItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData has the bit 1 << localFieldId; only fieldId 0 is a change.
        if (localFieldId < 0 || localFieldId >= 3 || fieldId != 0) {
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
            // Clearing under the same lock that onFieldChange uses keeps bits set during binding
            // for the next pass.
            mDirtyFlags = 0L;
        }
        OrderItemViewModel viewModel = this.viewModel;
        // 0x19 is full rebind 0x10, viewModel 0x8 and title 0x1 together.
        if ((dirtyFlags & 0x19L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getTitle() : null;
            // Slot numbers here must match the bits that onFieldChange sets: slot 0 maps to 0x1,
            // slot 1 to 0x2 and slot 2 to 0x4.
            updateLiveDataRegistration(0, data);
            BindingAdapterKt.bindText(this.itemTitle, data);
        }
        // 0x1a covers the description bit 0x2. This text goes through bindOptionalText, unlike the
        // title and the price.
        if ((dirtyFlags & 0x1aL) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getDescription() : null;
            updateLiveDataRegistration(1, data);
            BindingAdapterKt.bindOptionalText(this.mboundView2, data);
        }
        // 0x1c covers the price bit 0x4. A price-only change (flags 0x4) misses the 0x19 and 0x1a
        // masks, so only this block runs.
        if ((dirtyFlags & 0x1cL) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getPrice() : null;
            updateLiveDataRegistration(2, data);
            BindingAdapterKt.bindText(this.itemPrice, data);
        }
    }
}
