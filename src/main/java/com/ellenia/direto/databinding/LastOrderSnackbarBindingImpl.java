/*
 * Satisfies the binding lifecycle for a layout with nothing to bind. One dirty bit exists only so
 * the pending state can be set and cleared, and no variable or field change is ever accepted.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

/**
 * Binds the last-order snackbar. LastOrderSnackBar fills its views by id, so nothing is bound here.
 */
public class LastOrderSnackbarBindingImpl extends LastOrderSnackbarBinding {

    private long mDirtyFlags = -1L;

    public LastOrderSnackbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private LastOrderSnackbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches onFieldChange rejecting every change.
        super(bindingComponent, root, 0);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x1 is the sole bit; hasPendingBindings reports true from here until executeBindings
            // runs.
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
        // Accepts no variables at all, so every id returns false.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is the whole pass, since no view takes a value.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
