/*
 * Binds the options header row to an OptionsHeaderViewModel, whose four LiveData values set the
 * iconMore text, the selected text, and both the visibility and the text of rootText. Bits 0x1 to
 * 0x8 mark those LiveData, 0x10 a new view model and 0x20 a full rebind. setViewModel,
 * invalidateAll and the onChangeFlag methods set bits and request a rebind. executeBindings
 * consumes the bits under the lock and refreshes only the views whose masks match.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionsHeaderViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class OptionsHeaderViewHolderBindingImpl extends OptionsHeaderViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 8 hold the guidelines and the description view, none of them bound; slot 0 is the
     * root and slots 1 to 3 are the three text views whose tags are cleared below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineTop, 4);
        sViewsWithIds.put(R.id.guidelineBottom, 5);
        sViewsWithIds.put(R.id.guidelineLeft, 6);
        sViewsWithIds.put(R.id.guidelineRight, 7);
        sViewsWithIds.put(R.id.description, 8);
    }

    // 0x1-0x8: live data fields, 0x10: view model, 0x20: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public OptionsHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots, one past the highest index 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private OptionsHeaderViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[8], (Guideline) bindings[5],
                (Guideline) bindings[6], (Guideline) bindings[7], (Guideline) bindings[4],
                (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        // Clears the tags that mapBindings used to find these views.
        this.iconMore.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootText.setTag(null);
        this.selected.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with the full-rebind bit 0x20 and schedules the first binding.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x20 is in every mask in executeBindings, so all four LiveData are read again.
            mDirtyFlags = 32L;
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
            setViewModel((OptionsHeaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OptionsHeaderViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x10 is in every field mask, so swapping the view model, even to null, re-registers
            // all four LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateLiveDataRegistration calls: 0 getSeeMoreText, 1 getFlavorNames, 2
        // getParentEnabled, 3 getProductName; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFlag0(fieldId);
            case 1 :
                return onChangeFlag1(fieldId);
            case 2 :
                return onChangeFlag2(fieldId);
            case 3 :
                return onChangeFlag3(fieldId);
        }
        return false;
    }
    private boolean onChangeFlag0(int fieldId) {
        // Only fieldId 0, which LiveData changes use, sets the bit and asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag1(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag2(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag3(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so changes made during binding set bits for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OptionsHeaderViewModel vm = this.viewModel;

        MutableLiveData<CharSequence> vmSeeMoreText = null;
        MutableLiveData<String> vmSelected = null;
        MutableLiveData<Boolean> vmRootTextVisible = null;
        MutableLiveData<String> vmRootText = null;

        // 0x3f spans all six bits; for example, a getFlavorNames change sets 0x2, which matches
        // only 0x32, so only selected is re-bound.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                        // With a null view model the local stays null, the registration is dropped
                        // and the adapter receives null.
                        if (vm != null) {
                            vmSeeMoreText = vm.getSeeMoreText();
                        }
                        updateLiveDataRegistration(0, vmSeeMoreText);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                        if (vm != null) {
                            vmSelected = vm.getFlavorNames();
                        }
                        updateLiveDataRegistration(1, vmSelected);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                        if (vm != null) {
                            vmRootTextVisible = vm.getParentEnabled();
                        }
                        updateLiveDataRegistration(2, vmRootTextVisible);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                        if (vm != null) {
                            vmRootText = vm.getProductName();
                        }
                        updateLiveDataRegistration(3, vmRootText);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // iconMore carries a CharSequence, so it uses bindCharSequence instead of bindText.
            BindingAdapterKt.bindCharSequence(this.iconMore, vmSeeMoreText);
        }
        // rootText is bound twice from separate LiveData: getParentEnabled drives its visibility
        // here and getProductName its text next.
        if ((dirtyFlags & 0x34L) != 0) {
            BindingAdapterKt.bindVisible(this.rootText, vmRootTextVisible);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            BindingAdapterKt.bindText(this.rootText, vmRootText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapterKt.bindText(this.selected, vmSelected);
        }
    }
}
