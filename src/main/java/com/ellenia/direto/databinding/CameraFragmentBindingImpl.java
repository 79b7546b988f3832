/*
 * Binds the camera fragment layout, which has no binding expressions. The constructor maps five
 * view slots, hands four of them to the base class, keeps the root locally and then calls
 * invalidateAll(), which schedules a pass. executeBindings() only clears the dirty flags, so a
 * pass never changes a view. The view model given through setVariable() or setViewModel() is
 * stored but never read here.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.viewmodel.CameraViewModel;
import com.ellenia.mahaloPoke.R;

public class CameraFragmentBindingImpl extends CameraFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 1);
        sViewsWithIds.put(R.id.card, 2);
        sViewsWithIds.put(R.id.top_view, 3);
        sViewsWithIds.put(R.id.bottom_view, 4);
    }
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until the constructor's invalidateAll() replaces
     * the value with 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public CameraFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: index 0 is the root view, and indexes 1 to 4 come from the ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CameraFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout: slot 1 is a FrameLayout and slots 2 to 4 are
        // ImageViews. Any other type makes construction throw ClassCastException.
        super(bindingComponent, root, (ImageView) bindings[4], (FrameLayout) bindings[1],
                (ImageView) bindings[2], (ImageView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // invalidateAll() runs last so the flags are set only after every view field is assigned.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 2 is the only variable this layout accepts, and any other id returns false. A
        // non-null value of another type throws ClassCastException at the cast.
        if (variableId == 2) {
            setViewModel((CameraViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(CameraViewModel viewModel) {
        // executeBindings() reads no view model value, so this stores the reference without marking anything
        // dirty.
        this.viewModel = viewModel;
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
