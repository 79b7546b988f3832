/*
 * Binds the free-delivery progress layout, which has no binding expressions. The constructor maps
 * seven slots and hands all of them to the base class, with the root as container. It then
 * schedules a pass through invalidateAll(), and that pass only clears the dirty flags. No
 * variables are accepted and no value is observed.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.mahaloPoke.R;

public class FreeDeliveryProgressViewBindingImpl extends FreeDeliveryProgressViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.free_delivery_progress, 1);
        sViewsWithIds.put(R.id.free_delivery_value, 2);
        sViewsWithIds.put(R.id.free_delivery_progressbar, 3);
        sViewsWithIds.put(R.id.free_delivery_minimum_value, 4);
        sViewsWithIds.put(R.id.check_outline, 5);
        sViewsWithIds.put(R.id.helperView, 6);
    }
    /**
     * Every bit is set until invalidateAll() writes the initial-bind bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public FreeDeliveryProgressViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root, and 1 to 6 come from the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FreeDeliveryProgressViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is cast to plain View, so any view type works there. Slot 3 must be a
        // ProgressBar, slot 5 an ImageView, slot 0 a ConstraintLayout and the rest TextViews.
        super(bindingComponent, root, (ImageView) bindings[5], (TextView) bindings[4], (TextView) bindings[1],
                (ConstraintLayout) bindings[0], (ProgressBar) bindings[3], (TextView) bindings[2],
                (View) bindings[6]);
        this.container.setTag(null);
        setRootTag(root);
        // invalidateAll() comes after the tags are cleared and views assigned, so no pass runs against a
        // half-built binding.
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
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id returns false, since the layout has no variables.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so this never triggers a rebind.
        return false;
    }
}
