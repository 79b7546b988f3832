/*
 * Binding for the payment methods layout that binds no data. It only maps the root layout, and its
 * single dirty bit marks a full rebind that executeBindings clears without updating any view.
 */
package com.ellenia.direto.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ellenia.mahaloPoke.BR;

/**
 * Nothing here is bound: the holders fill the brand names and icons themselves.
 */
public class PaymentMethodsViewBindingImpl extends PaymentMethodsViewBinding {

    // 0x1: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public PaymentMethodsViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One tagged view, the root ConstraintLayout, sits at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PaymentMethodsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1, so hasPendingBindings reports true until the first pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Returns true for every variable id and stores nothing.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change is ever accepted.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole rebind, and it makes hasPendingBindings false
            // afterwards.
            mDirtyFlags = 0L;
        }
    }
}
