package com.ellenia.direto.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.ItemOptionsViewModel;
import com.ellenia.mahaloPoke.R;

/**
 * Binds the item options screen. The fragment drives its own views from the view model, so the
 * only bound part is the included actions_wrapper, which is reset, checked and executed together
 * with this binding. Bits: 0x1 actionsWrapper, 0x2 full rebind.
 */
public class ItemOptionsFragmentBindingImpl extends ItemOptionsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The include is a direct child of the root (slot 0) and fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
                new String[] {"actions_wrapper"},
                new int[] {1},
                new int[] {R.layout.actions_wrapper});
    }
    /**
     * -1 marks every bit until invalidateAll in the constructor sets only 0x2.
     */
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout mboundView0;

    public ItemOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the CoordinatorLayout root and 1 is the actions_wrapper include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }

    private ItemOptionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot is reserved; localFieldId 0 is the only id onFieldChange accepts.
        super(bindingComponent, root, 1, (ActionsWrapperBinding) bindings[1]);
        // Registering the include routes its rebind requests through this binding.
        setContainedBinding(this.actionsWrapper);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so a full rebind also refreshes it.
        actionsWrapper.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so executePendingBindings reaches
        // it.
        return actionsWrapper.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            setViewModel((ItemOptionsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(ItemOptionsViewModel viewModel) {
        // No expression reads the view model, so it is only stored.
        this.viewModel = viewModel;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // The flags are cleared without being read. Every pass rebinds the include, whatever bit
        // was set.
        executeBindingsOn(actionsWrapper);
    }
}
