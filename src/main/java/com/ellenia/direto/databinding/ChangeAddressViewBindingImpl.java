/*
 * Binds the change-address layout, which has no binding expressions. Unlike the layouts that keep
 * the root in a private field, this one passes the root ConstraintLayout to the base class as
 * container. A pass started by invalidateAll() only clears the dirty flags. No variables are
 * accepted and nothing is observed.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.mahaloPoke.R;

public class ChangeAddressViewBindingImpl extends ChangeAddressViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addressWrapper, 1);
        sViewsWithIds.put(R.id.delivery_method, 2);
        sViewsWithIds.put(R.id.takeoutOrDeliveryIcon, 3);
        sViewsWithIds.put(R.id.addressLabel, 4);
        sViewsWithIds.put(R.id.address, 5);
        sViewsWithIds.put(R.id.changeAddress, 6);
        sViewsWithIds.put(R.id.imageView2, 7);
    }
    /**
     * -1L keeps hasPendingBindings() true until the constructor's invalidateAll() sets the initial-bind bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ChangeAddressViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: index 0 is the root, and 1 to 7 come from the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChangeAddressViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes in as the fifth argument. Slots 0 and 1 are ConstraintLayouts, 3
        // and 7 are ImageViews and the rest are TextViews; a mismatch throws ClassCastException.
        super(bindingComponent, root, (TextView) bindings[5], (TextView) bindings[4],
                (ConstraintLayout) bindings[1], (TextView) bindings[6], (ConstraintLayout) bindings[0],
                (TextView) bindings[2], (ImageView) bindings[7], (ImageView) bindings[3]);
        // Only the root's tag is cleared, because the other views were found by id.
        this.container.setTag(null);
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
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // A pass touches no view; it only resets the flags so hasPendingBindings() becomes
            // false.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
