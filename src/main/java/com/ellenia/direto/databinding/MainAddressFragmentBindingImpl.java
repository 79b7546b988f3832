/*
 * Binds the main address layout to a MainAddressViewModel and keeps one view, contentGroup, in
 * step with the LiveData that getContentVisibility returns. The constructor maps sixteen views
 * from the inflated root and calls invalidateAll. setViewModel and changes to that LiveData set
 * bits in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits under
 * the lock, re-registers the LiveData under local ID 0 and passes it to
 * BindingAdapterKt.bindState.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.direto.widgets.RoundCornersButton;
import com.ellenia.mahaloPoke.R;

public class MainAddressFragmentBindingImpl extends MainAddressFragmentBinding {

    /**
     * No included layouts carry their own bindings, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array. Slots 2 to 15 are found by ID, while
     * slot 0 (the root ScrollView) and slot 1 (contentGroup) are found through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.labelEmpty, 4);
        sViewsWithIds.put(R.id.imageContainer, 5);
        sViewsWithIds.put(R.id.squareLogo, 6);
        sViewsWithIds.put(R.id.rectangularLogo, 7);
        sViewsWithIds.put(R.id.buttonDelivery, 8);
        sViewsWithIds.put(R.id.labelOr, 9);
        sViewsWithIds.put(R.id.viewDivider2, 10);
        sViewsWithIds.put(R.id.viewDivider, 11);
        sViewsWithIds.put(R.id.buttonTakeout, 12);
        sViewsWithIds.put(R.id.loadingGroup, 13);
        sViewsWithIds.put(R.id.emptyViewGroup, 14);
        sViewsWithIds.put(R.id.brandName, 15);
    }
    private final ScrollView scrollView;

    public MainAddressFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the array size, one slot for each index from 0 to 15 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MainAddressFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the superclass constructor's parameter order; a mismatch would
        // put views in the wrong fields or throw ClassCastException.
        super(bindingComponent, root
            , (TextView) bindings[15]
            , (RoundCornersButton) bindings[8]
            , (RoundCornersButton) bindings[12]
            , (ConstraintLayout) bindings[2]
            , (Group) bindings[1]
            , (Group) bindings[14]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (View) bindings[3]
            , (Group) bindings[13]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (View) bindings[11]
            , (View) bindings[10]
            );
        // Clears the tag that mapBindings used to locate the view, leaving the tag free for other
        // code.
        this.contentGroup.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the single invalidate-all bit and schedules the
        // first bind.
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than OR-ing into them. Setting only 0x4 is enough
                // because every check in executeBindings() masks with 0x7, which includes it.
                mDirtyFlags = 0x4L;
        }
        // The views are updated later in executeBindings, so several flag changes made before then
        // merge into one pass.
        requestRebind();
    }

    // Whether any binding is still waiting to be executed.
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is the ID of the viewModel variable; returning false for any other ID tells the caller
        // this layout has no such variable.
        if (variableId == 2) {
            setViewModel((MainAddressViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MainAddressViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Called when an observed field changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the LiveData registered in executeBindings, is observed; the base
        // class requests a rebind when this returns true.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // Applies the pending bindings to the views.
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a change that arrives during binding
            // sets fresh bits for another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Integer> viewModelState = null;
        MainAddressViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                // With no view model, viewModelState stays null, so the previous observer is
                // dropped and bindState receives null.
                if (viewModel != null) {
                    viewModelState = viewModel.getContentVisibility();
                }
                updateLiveDataRegistration(0, viewModelState);
        }
        // For example, a LiveData change sets 0x1, and 0x1 & 0x7 is 1, so bindState runs; the same
        // mask also catches 0x2 from setViewModel.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapterKt.bindState(this.contentGroup, viewModelState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.contentVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
