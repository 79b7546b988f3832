package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.AboutUsPageViewModel;

/**
 * Binds the about-us page. The fragment sets up its toolbar and list itself, so nothing is bound
 * and the dirty flags only record whether the first pass is still pending.
 */
public class AboutUsPageFragmentBindingImpl extends AboutUsPageFragmentBinding {

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll narrows the flags to
     * the single pending bit.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public AboutUsPageFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot: only the root, at index 0, is collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private AboutUsPageFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // 2 is the view model's variable id. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (variableId == 2) {
            setViewModel((AboutUsPageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AboutUsPageViewModel viewModel) {
        // No expression reads the view model, so it is only stored.
        this.viewModel = viewModel;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Only clears the pending bit, since nothing is written to views.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so a field change never marks anything dirty.
        return false;
    }
}
