/*
 * Binds the change-schedule layout, which has no binding expressions. The constructor maps four
 * slots, passes the clock icon, time and change-schedule views to the base class and keeps the
 * root. Each pass only clears the dirty flags. No variables are accepted and nothing is observed.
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

public class ChangeScheduleViewBindingImpl extends ChangeScheduleViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clockIcon, 1);
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(R.id.changeSchedule, 3);
    }
    /**
     * All bits set until invalidateAll() in the constructor writes 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public ChangeScheduleViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, and 1 to 3 come from the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChangeScheduleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 3 must be ImageViews and slot 2 a TextView, or the casts throw
        // ClassCastException.
        super(bindingComponent, root, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class ever sets, and clearing it in executeBindings()
                // ends the pending state.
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
        // No variable ids are known to this layout.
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
        return false;
    }
}
