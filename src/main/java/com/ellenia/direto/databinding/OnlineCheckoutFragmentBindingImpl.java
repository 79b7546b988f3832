/*
 * Holds the views of the online checkout layout. The layout has no binding expressions, so nothing
 * is pushed into the views. The constructor locates the root and five views by id. The view model
 * is only stored. executeBindings just clears the flag, and onFieldChange always reports no change
 * because nothing is observed.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class OnlineCheckoutFragmentBindingImpl extends OnlineCheckoutFragmentBinding {


    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray idIndexes = new SparseIntArray();

    static {
        // All five non-root views are located by id, in slots 1 to 5; slot 0 is the root layout.
        idIndexes.put(R.id.title, 1);
        idIndexes.put(R.id.description, 2);
        idIndexes.put(R.id.cardLoading, 3);
        idIndexes.put(R.id.safePlace, 4);
        idIndexes.put(R.id.lockIcon, 5);
    }
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public OnlineCheckoutFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, includedLayouts, idIndexes));
    }
    private OnlineCheckoutFragmentBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        super(bindingComponent, view,
                (ImageView) objects[3],
                (TextView) objects[2],
                (ImageView) objects[5],
                (TextView) objects[4],
                (TextView) objects[1]
        );
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        setRootTag(view);
        // Marks the full-rebind bit 0x2 so hasPendingBindings reports work until the first
        // executeBindings.
        invalidateAll();
    }

    @Override public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((OnlineCheckoutViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(
            OnlineCheckoutViewModel value) {
        // Only stored. No dirty bit or rebind is raised, since no view here reads the view model.
        this.viewModel = value;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag is all the work there is; after this hasPendingBindings returns false.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is ever registered, so every field change is reported as ignored.
        return false;
    }
}
