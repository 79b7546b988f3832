/*
 * Keeps a section title text in step with the view model's title LiveData. setViewModel sets bit
 * 0x2 and a title change sets bit 0x1. Either one requests a rebind, and executeBindings copies
 * and clears the flags under the lock before rebinding the text.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.mahaloPoke.BR;

/**
 * Binds an order screen section title to the view model's title.
 */
public class OrderTitleViewHolderBindingImpl extends OrderTitleViewHolderBinding {

    // 0x1: title, 0x2: viewModel, 0x4: full rebind
    private long mDirtyFlags = -1L;
    private final TextView titleText;

    public OrderTitleViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the one tagged view into a one-element array, and index 0 is the
        // title text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private OrderTitleViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleText = (TextView) bindings[0];
        // Clears the tag that mapBindings used to locate the view.
        this.titleText.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 flags with 0x4 alone, so the first pass binds the title.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // True from construction until executeBindings first clears the flags.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((OrderTitleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OrderTitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData has the bit 1 << localFieldId; only fieldId 0 is a change.
        if (localFieldId < 0 || localFieldId >= 1 || fieldId != 0) {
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
            // Snapshot and clear happen in one locked step, so a change arriving mid-bind leaves
            // its bit set for a later pass.
            mDirtyFlags = 0L;
        }
        OrderTitleViewModel viewModel = this.viewModel;
        // 0x7 is full rebind 0x4, viewModel 0x2 and title 0x1 together.
        if ((dirtyFlags & 0x7L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getTitle() : null;
            // Repoints observer slot 0 at the current title LiveData. With a null view model it
            // passes null and drops the old observation.
            updateLiveDataRegistration(0, data);
            BindingAdapterKt.bindText(this.titleText, data);
        }
    }
}
