package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemViewModel;

/**
 * Binds a pizza flavour row: the view model's titleText, detailText and highlightText LiveData
 * fill the views of the same names. The holder handles the image, colours and selection icon.
 * Bits: 0x1 titleText, 0x2 detailText, 0x4 highlightText, 0x8 view model, 0x10 full rebind.
 */
public class ItemViewHolderBindingImpl extends ItemViewHolderBinding {

    /**
     * -1 marks every bit until the constructor's invalidateAll leaves only 0x10.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public ItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root ConstraintLayout, 1 titleText, 2 detailText and 3
        // highlightText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super parameter order is detail, highlight, title, which is why the indexes run 2,
        // 3, 1.
        super(bindingComponent, root, 3, (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.detailText.setTag(null);
        this.highlightText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x10 is included in all three masks, so a full rebind refreshes every text.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 2 is the view model variable; other ids return false.
        if (variableId == 2) {
            setViewModel((PizzaItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(PizzaItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 is also in every mask, so a new model re-reads and re-observes all three texts.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        // The rebind is scheduled, not run here, so several changes before it runs are merged into
        // one pass.
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId n is the LiveData registered under n below; it maps to bit 1 << n.
        if (localFieldId >= 0 && localFieldId <= 2 && fieldId == 0) {
            synchronized(this) {
                // Example: a detailText change (slot 1) sets 0x2, which only the 0x1a mask (0x2 |
                // 0x8 | 0x10) matches.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copy-and-clear under the lock keeps any change that arrives during binding for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PizzaItemViewModel viewModel = this.viewModel;
        MutableLiveData<CharSequence> viewModelTitleText = null;
        MutableLiveData<CharSequence> viewModelDetailText = null;
        MutableLiveData<CharSequence> viewModelHighlightText = null;

        // Each mask is the field's own bit plus 0x18, so a new view model or a full rebind
        // re-reads and re-observes all three.
        if ((dirtyFlags & 0x19L) != 0L) {
            if (viewModel != null) {
                viewModelTitleText = viewModel.titleText;
            }
            // With a null view model this registers null, removing the observer from the previous
            // model.
            updateLiveDataRegistration(0, viewModelTitleText);
            BindingAdapterKt.bindCharSequenceText(this.titleText, viewModelTitleText);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            if (viewModel != null) {
                viewModelDetailText = viewModel.detailText;
            }
            updateLiveDataRegistration(1, viewModelDetailText);
            BindingAdapterKt.bindCharSequenceText(this.detailText, viewModelDetailText);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            if (viewModel != null) {
                viewModelHighlightText = viewModel.highlightText;
            }
            updateLiveDataRegistration(2, viewModelHighlightText);
            BindingAdapterKt.bindCharSequenceText(this.highlightText, viewModelHighlightText);
        }
    }
}
