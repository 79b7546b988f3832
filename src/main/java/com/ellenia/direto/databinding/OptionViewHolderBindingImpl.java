/*
 * Binds one option row to an OptionViewModel, whose seven LiveData values drive the visibility of
 * amount, check and radio and the text of title, description, price and availability. Each
 * LiveData owns one bit of mDirtyFlags, 0x80 marks a new view model and 0x100 a full rebind.
 * setViewModel, invalidateAll and the onChangeFlag methods set bits and request a rebind instead
 * of touching views. executeBindings later takes and clears the bits under the lock, re-reads and
 * re-registers the LiveData whose masks match, then pushes values to views through
 * BindingAdapterKt.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.OptionViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class OptionViewHolderBindingImpl extends OptionViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry no binding expression to slots 8 to 15 of the bindings array; slot 0
     * holds the root ConstraintLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topGuideline, 8);
        sViewsWithIds.put(R.id.bottomGuideline, 9);
        sViewsWithIds.put(R.id.leftGuideline, 10);
        sViewsWithIds.put(R.id.rightGuideline, 11);
        sViewsWithIds.put(R.id.guideline, 12);
        sViewsWithIds.put(R.id.subButton, 13);
        sViewsWithIds.put(R.id.addImage, 14);
        sViewsWithIds.put(R.id.removeImage, 15);
    }

    // 0x1-0x40: live data fields, 0x80: view model, 0x100: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public OptionViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the size of the slot array, one past the highest index 15 used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private OptionViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of casts must match the superclass constructor's parameters; pairing a slot
        // with the wrong type throws ClassCastException when the row is inflated.
        super(bindingComponent, root, (ImageView) bindings[14], (Group) bindings[7],
                (TextView) bindings[6], (Guideline) bindings[9], (CheckBox) bindings[3],
                (TextView) bindings[4], (Guideline) bindings[12], (Guideline) bindings[10],
                (TextView) bindings[5], (RadioButton) bindings[2], (ImageView) bindings[15],
                (Guideline) bindings[11], (Button) bindings[13], (TextView) bindings[1],
                (Guideline) bindings[8]);
        // Clears the tags that mapBindings used to find the bound views.
        this.amount.setTag(null);
        this.availability.setTag(null);
        this.check.setTag(null);
        this.description.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.price.setTag(null);
        this.radio.setTag(null);
        this.title.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit 0x100 and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x100 is in every mask in executeBindings, so this one bit
            // re-reads all seven LiveData.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, whether a single field bit, the view-model bit or the
            // full-rebind bit.
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; false tells the caller this id belongs to no
        // variable of this binding.
        if (BR.viewModel == variableId) {
            // A value that is not an OptionViewModel throws ClassCastException here; null passes
            // the cast.
            setViewModel((OptionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OptionViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x80 appears in every field mask, so a new or null view model makes all seven
            // LiveData be fetched and registered again.
            mDirtyFlags |= 0x80L;
        }
        // Notifies listeners with property id 2 before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, 0 for
        // isMultiple through 6 for getQuantity; an unknown slot returns false and triggers
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeFlag0(fieldId);
            case 1 :
                return onChangeFlag1(fieldId);
            case 2 :
                return onChangeFlag2(fieldId);
            case 3 :
                return onChangeFlag3(fieldId);
            case 4 :
                return onChangeFlag4(fieldId);
            case 5 :
                return onChangeFlag5(fieldId);
            case 6 :
                return onChangeFlag6(fieldId);
        }
        return false;
    }
    private boolean onChangeFlag0(int fieldId) {
        // LiveData changes arrive with fieldId 0; returning true lets the base class request a
        // rebind, while false leaves the bit clear.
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
    private boolean onChangeFlag4(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag5(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag6(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a change that arrives while views are updated sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OptionViewModel vm = this.viewModel;

        // Locals stay null for fields whose bits are clear; their adapters below are skipped by
        // the same masks, so those nulls never reach a view.
        MutableLiveData<Boolean> vmAmountVisible = null;
        MutableLiveData<Boolean> vmCheckVisible = null;
        MutableLiveData<String> vmAvailability = null;
        MutableLiveData<String> vmPrice = null;
        MutableLiveData<Boolean> vmRadioVisible = null;
        MutableLiveData<String> vmTitle = null;
        MutableLiveData<String> vmDescription = null;

        // 0x1ff covers the seven field bits plus the view-model and full-rebind bits.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Example: a change to the LiveData from getPrice sets only 0x8, so of these blocks
            // only the 0x188 one runs, re-reading vm.getPrice() and later binding price.
            if ((dirtyFlags & 0x181L) != 0) {
                        // With no view model the LiveData stays null, registering null drops any
                        // earlier observation, and the adapters then receive null.
                        if (vm != null) {
                            vmAmountVisible = vm.isMultiple();
                        }
                        updateLiveDataRegistration(0, vmAmountVisible);
            }
            if ((dirtyFlags & 0x182L) != 0) {
                        if (vm != null) {
                            vmCheckVisible = vm.isCheckbox();
                        }
                        updateLiveDataRegistration(1, vmCheckVisible);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                        if (vm != null) {
                            vmAvailability = vm.getAvailability();
                        }
                        updateLiveDataRegistration(2, vmAvailability);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                        if (vm != null) {
                            vmPrice = vm.getPrice();
                        }
                        updateLiveDataRegistration(3, vmPrice);
            }
            if ((dirtyFlags & 0x190L) != 0) {
                        if (vm != null) {
                            vmRadioVisible = vm.isRadio();
                        }
                        updateLiveDataRegistration(4, vmRadioVisible);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                        if (vm != null) {
                            vmTitle = vm.getName();
                        }
                        updateLiveDataRegistration(5, vmTitle);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                        if (vm != null) {
                            vmDescription = vm.getQuantity();
                        }
                        updateLiveDataRegistration(6, vmDescription);
            }
        }
        // Adapters run after all registrations, each guarded by the same mask that decided whether
        // its LiveData was fetched.
        if ((dirtyFlags & 0x181L) != 0) {
            BindingAdapterKt.bindVisible(this.amount, vmAmountVisible);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            BindingAdapterKt.bindText(this.availability, vmAvailability);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            BindingAdapterKt.bindVisible(this.check, vmCheckVisible);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // The LiveData from getQuantity feeds description through bindOptionalText, while
            // title, price and availability use bindText.
            BindingAdapterKt.bindOptionalText(this.description, vmDescription);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            BindingAdapterKt.bindText(this.price, vmPrice);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            BindingAdapterKt.bindVisible(this.radio, vmRadioVisible);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            BindingAdapterKt.bindText(this.title, vmTitle);
        }
    }
}
