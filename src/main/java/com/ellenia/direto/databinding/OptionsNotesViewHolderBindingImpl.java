/*
 * Holds the notes row views, a TextInputEditText inside a TextInputLayout, and accepts an
 * OptionsNotesViewModel, but binds no values: onFieldChange ignores every change and
 * executeBindings only clears mDirtyFlags.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OptionsNotesViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class OptionsNotesViewHolderBindingImpl extends OptionsNotesViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Both notes views come from this id map, in slots 1 and 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notesWrapper, 1);
        sViewsWithIds.put(R.id.notesText, 2);
    }

    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public OptionsNotesViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two notes views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private OptionsNotesViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextInputEditText) bindings[2], (TextInputLayout) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind, which here only resets the flags.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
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
            setViewModel((OptionsNotesViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OptionsNotesViewModel vm) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, so no view
        // changes.
        this.viewModel = vm;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is registered, so there are no field slots and every change returns false.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, and it makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
}
