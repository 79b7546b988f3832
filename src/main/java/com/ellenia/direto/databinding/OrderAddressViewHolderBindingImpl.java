/*
 * Binds the order address row, where a single LiveData from OrderAddressViewModel.getAddressText
 * sets the address TextView. setViewModel sets 0x2, invalidateAll sets 0x4 and a change to the
 * address LiveData sets 0x1, and each of them requests a rebind. executeBindings consumes the
 * bits, re-registers the LiveData and calls bindText.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class OrderAddressViewHolderBindingImpl extends OrderAddressViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 are the four guidelines; slot 1 is address and slot 0 the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 2);
        sViewsWithIds.put(R.id.guidelineBottom, 3);
        sViewsWithIds.put(R.id.guidelineLeft, 4);
        sViewsWithIds.put(R.id.guidelineRight, 5);
    }

    // 0x1: address live data, 0x2: view model, 0x4: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public OrderAddressViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 slots, one past the highest index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OrderAddressViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (Guideline) bindings[3],
                (Guideline) bindings[4], (Guideline) bindings[5], (Guideline) bindings[2]);
        this.address.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x4 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((OrderAddressViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OrderAddressViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners with property id 2 before requesting the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the address LiveData registered in executeBindings; any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeFlag0(fieldId);
        }
        return false;
    }
    private boolean onChangeFlag0(int fieldId) {
        // LiveData changes arrive with fieldId 0; only they set the bit and request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderAddressViewModel vm = this.viewModel;

        MutableLiveData<String> vmAddress = null;

        // 0x7 covers all three bits, so any flagged case, even just a new view model, re-reads
        // getAddressText; with a null view model the registration is dropped and bindText gets
        // null.
        if ((dirtyFlags & 0x7L) != 0) {
                    if (vm != null) {
                        vmAddress = vm.getAddressText();
                    }
                    updateLiveDataRegistration(0, vmAddress);
        }
        // Same mask as the fetch, so the text is bound exactly when the LiveData was re-read.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapterKt.bindText(this.address, vmAddress);
        }
    }
}
