/*
 * Maps the add-vouchers-or-rewards layout into ten slots, with the root at slot 0 and nine views
 * located by id, and hands those nine to the superclass.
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

/**
 * Layout with nine id-mapped views and no bound expressions. executeBindings() only clears the dirty bit.
 */
public class AddVouchersOrRewardsViewBindingImpl extends AddVouchersOrRewardsViewBinding {

    private static final ViewDataBinding.IncludedLayouts
    includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Slots 1 to 9 are looked up by these ids. Only the root at slot 0 carries a binding tag,
        // so it is the only view untagged in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.addVoucherOrRewardsWrapper, 1);
        viewsWithIds.put(R.id.rewardsIcon, 2);
        viewsWithIds.put(R.id.vouchersOrRewardsWrapper, 3);
        viewsWithIds.put(R.id.vouchersOrRewards, 4);
        viewsWithIds.put(R.id.appliedBenefit, 5);
        viewsWithIds.put(R.id.actionText, 6);
        viewsWithIds.put(R.id.addOrRemove, 7);
        viewsWithIds.put(R.id.loadingBenefit, 8);
        viewsWithIds.put(R.id.benefitWarning, 9);
    }

    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public AddVouchersOrRewardsViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }

    private AddVouchersOrRewardsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[9]
                , (ProgressBar) bindings[8]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[3]
        );
        // Every bit stays set until invalidateAll() below assigns the single bit 0x1.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This is assigned, not ORed, so the constructor's -1 collapses to 1.
            dirtyFlags = 1L;
        }
        // The scheduled pass only runs executeBindings(), which resets this bit.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings() pass.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change marks anything dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables; every id returns false.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the flag makes hasPendingBindings() return false; no view is touched.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
