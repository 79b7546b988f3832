/*
 * Runs the binding lifecycle with nothing to bind. The constructor maps the single root view and
 * schedules a pass, and executeBindings only clears the pending flag.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds the empty placeholder row: a single view, no variable and no expressions.
 */
public class DummyViewHolderBindingImpl extends DummyViewHolderBinding {

    /**
     * Starts with all bits set; invalidateAll in the constructor replaces that with the single bit
     * 1.
     */
    private long mDirtyFlags = -1L;

    public DummyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DummyViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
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
        // Having no variables, it rejects every id by returning false.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing under the same lock as invalidateAll makes hasPendingBindings report false once
        // the first pass has run.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
