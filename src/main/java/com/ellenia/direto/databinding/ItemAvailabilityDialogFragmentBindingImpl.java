package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.utils.AppSettings;
import com.ellenia.mahaloPoke.R;

/**
 * Colours the accent text with the app colour. Nothing is observed, so the colour is read once per
 * invalidateAll().
 */
public class ItemAvailabilityDialogFragmentBindingImpl extends ItemAvailabilityDialogFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.availabilityTable, 3);
    }
    /**
     * All bits set until the constructor's invalidateAll() writes the initial-bind bit 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public ItemAvailabilityDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root at 0, accentText at 1, and the two id-only views at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAvailabilityDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TableLayout) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);
        this.accentText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before the colour is read, so an invalidateAll() arriving mid-pass
            // schedules another pass.
            mDirtyFlags = 0L;
        }
        // Stays 0 only when initialBind is 0, and then it is never applied.
        int appColor = 0;
        long initialBind = dirtyFlags & 0x1L;

        if (initialBind != 0L) {
            // Read only on the initial bind. A later change to AppSettings colour shows up only
            // after invalidateAll() runs again.
            appColor = AppSettings.getDefault().getColor();
        }
        if (initialBind != 0L) {
            this.accentText.setTextColor(appColor);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
