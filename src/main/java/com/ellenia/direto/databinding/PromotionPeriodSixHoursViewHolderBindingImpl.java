/*
 * Concrete binding for that row: it wraps a single TextView as the root and keeps a bit mask of
 * pending work in mDirtyFlags. Setting the model or invalidating sets a bit and asks for a rebind.
 * executeBindings only clears the mask, since no view reads the model. hasPendingBindings reports
 * true while any bit is set.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.ellenia.direto.viewmodel.PromotionPeriodSixHoursViewModel;
import com.ellenia.mahaloPoke.BR;

/**
 * Nothing here reads the view model: the row shows a fixed note about the loyalty period.
 */
public class PromotionPeriodSixHoursViewHolderBindingImpl extends PromotionPeriodSixHoursViewHolderBinding {

    // 0x1: viewModel, 0x2: full rebind
    private long mDirtyFlags = -1L;
    /**
     * bindings[0] from mapBindings, which is the root view itself.
     */
    private final TextView mboundView0;

    public PromotionPeriodSixHoursViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the 1 view of the layout into the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PromotionPeriodSixHoursViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root so it can be fetched from the view later.
        setRootTag(root);
        // Replaces the initial -1 mask with 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            // A variable of any other type makes this cast throw ClassCastException.
            setViewModel((PromotionPeriodSixHoursViewModel) variable);
            return true;
        }
        // Any other id returns false, so the caller knows the variable was not taken.
        return false;
    }

    @Override
    public final void setViewModel(PromotionPeriodSixHoursViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable value is registered, so no field change ever leads to a rebind.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
