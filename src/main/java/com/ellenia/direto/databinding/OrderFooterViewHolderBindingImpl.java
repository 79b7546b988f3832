/*
 * Binds the order footer to an OrderFooterViewModel, whose nine LiveData fill the deliveryFee,
 * discount, observation, prize, serviceFee and subtotal texts and set the visibility of total,
 * deliveryFeeWrapper and observationWrapper. Bits 0x1 to 0x100 each belong to one LiveData slot,
 * 0x200 marks a new view model and 0x400 a full rebind. setViewModel, invalidateAll and the nine
 * onChangeFlag methods set bits and request a rebind rather than touching views. executeBindings
 * takes and clears the bits under the lock, re-fetches and re-registers the LiveData whose masks
 * match, then updates views through BindingAdapterKt.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class OrderFooterViewHolderBindingImpl extends OrderFooterViewHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 10 to 18 hold the guidelines, labels, divider and prizeTitle, none of them bound; slot
     * 0 is the root and slots 1 to 9 the views whose tags are cleared below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineBottom, 10);
        sViewsWithIds.put(R.id.guidelineLeft, 11);
        sViewsWithIds.put(R.id.guidelineRight, 12);
        sViewsWithIds.put(R.id.subtotalLabel, 13);
        sViewsWithIds.put(R.id.discountLabel, 14);
        sViewsWithIds.put(R.id.deliveryFeeLabel, 15);
        sViewsWithIds.put(R.id.totalLabel, 16);
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.prizeTitle, 18);
    }

    // 0x1-0x100: live data fields, 0x200: view model, 0x400: full rebind
    private long mDirtyFlags = -1L;

    public OrderFooterViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 slots, one past the highest index 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private OrderFooterViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout is passed to the superclass, which holds the rootLayout used
        // below; the cast order must match the superclass parameters or inflation throws
        // ClassCastException.
        super(bindingComponent, root, (ConstraintLayout) bindings[0], (TextView) bindings[15],
                (TextView) bindings[3], (Group) bindings[8], (TextView) bindings[14],
                (TextView) bindings[2], (View) bindings[17], (Guideline) bindings[10],
                (Guideline) bindings[11], (Guideline) bindings[12], (TextView) bindings[6],
                (Group) bindings[9], (TextView) bindings[7], (TextView) bindings[18],
                (TextView) bindings[13], (TextView) bindings[1], (TextView) bindings[16],
                (TextView) bindings[5], (TextView) bindings[4]);
        // Clears the tags that mapBindings used to find the bound views.
        this.deliveryFee.setTag(null);
        this.deliveryFeeWrapper.setTag(null);
        this.discount.setTag(null);
        this.observation.setTag(null);
        this.observationWrapper.setTag(null);
        this.prize.setTag(null);
        this.rootLayout.setTag(null);
        this.serviceFee.setTag(null);
        this.subtotal.setTag(null);
        this.total.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x400 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x400 is in every mask in executeBindings, so all nine LiveData are read again.
            mDirtyFlags = 1024L;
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
            setViewModel((OrderFooterViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(OrderFooterViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x200 is in every field mask, so a new or null view model re-registers all nine
            // LiveData.
            mDirtyFlags |= 0x200L;
        }
        // Notifies listeners with property id 2 before requesting the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow executeBindings: 0 getDiscountText, 1 getTotalText, 2 getCouponText, 3
        // getDeliveryFee, 4 getHasInterest, 5 getObservationVisibility, 6 getDiscountVisibility, 7
        // getSubtotal, 8 getObservationText; other slots return false.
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
            case 7 :
                return onChangeFlag7(fieldId);
            case 8 :
                return onChangeFlag8(fieldId);
        }
        return false;
    }
    private boolean onChangeFlag0(int fieldId) {
        // LiveData changes arrive with fieldId 0; returning true lets the base class request a
        // rebind, any other id is ignored.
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
    private boolean onChangeFlag7(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag8(int fieldId) {
        // 0x100 is the highest field bit, directly below the view-model bit 0x200.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so a change during binding sets bits for the next pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderFooterViewModel vm = this.viewModel;

        // Locals stay null for fields whose bits are clear; the adapters below share the same
        // masks, so those nulls never reach a view.
        MutableLiveData<String> vmDiscount = null;
        MutableLiveData<String> vmServiceFee = null;
        MutableLiveData<String> vmPrize = null;
        MutableLiveData<String> vmDeliveryFee = null;
        MutableLiveData<Boolean> vmTotalVisible = null;
        // The two visibility LiveData hold Integer values passed to bindVisibility, while the
        // Boolean from getHasInterest goes to bindVisible.
        MutableLiveData<Integer> vmObservationVisibility = null;
        MutableLiveData<Integer> vmDeliveryFeeVisibility = null;
        MutableLiveData<String> vmSubtotal = null;
        MutableLiveData<String> vmObservation = null;

        // 0x7ff spans all eleven bits, nine field bits plus view model and full rebind.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Each mask is 0x600 plus one field bit; for example, a getSubtotal change sets 0x80,
            // which matches only 0x680, so only subtotal is re-read and re-bound.
            if ((dirtyFlags & 0x601L) != 0) {
                        // With a null view model the local stays null, the registration is dropped
                        // and the adapter later receives null.
                        if (vm != null) {
                            vmDiscount = vm.getDiscountText();
                        }
                        updateLiveDataRegistration(0, vmDiscount);
            }
            if ((dirtyFlags & 0x602L) != 0) {
                        if (vm != null) {
                            // The LiveData from getTotalText feeds the serviceFee view further
                            // down.
                            vmServiceFee = vm.getTotalText();
                        }
                        updateLiveDataRegistration(1, vmServiceFee);
            }
            if ((dirtyFlags & 0x604L) != 0) {
                        if (vm != null) {
                            vmPrize = vm.getCouponText();
                        }
                        updateLiveDataRegistration(2, vmPrize);
            }
            if ((dirtyFlags & 0x608L) != 0) {
                        if (vm != null) {
                            vmDeliveryFee = vm.getDeliveryFee();
                        }
                        updateLiveDataRegistration(3, vmDeliveryFee);
            }
            if ((dirtyFlags & 0x610L) != 0) {
                        if (vm != null) {
                            vmTotalVisible = vm.getHasInterest();
                        }
                        updateLiveDataRegistration(4, vmTotalVisible);
            }
            if ((dirtyFlags & 0x620L) != 0) {
                        if (vm != null) {
                            vmObservationVisibility = vm.getObservationVisibility();
                        }
                        updateLiveDataRegistration(5, vmObservationVisibility);
            }
            if ((dirtyFlags & 0x640L) != 0) {
                        if (vm != null) {
                            // The LiveData from getDiscountVisibility drives the visibility of
                            // deliveryFeeWrapper.
                            vmDeliveryFeeVisibility = vm.getDiscountVisibility();
                        }
                        updateLiveDataRegistration(6, vmDeliveryFeeVisibility);
            }
            if ((dirtyFlags & 0x680L) != 0) {
                        if (vm != null) {
                            vmSubtotal = vm.getSubtotal();
                        }
                        updateLiveDataRegistration(7, vmSubtotal);
            }
            if ((dirtyFlags & 0x700L) != 0) {
                        if (vm != null) {
                            vmObservation = vm.getObservationText();
                        }
                        updateLiveDataRegistration(8, vmObservation);
            }
        }
        // Adapters run after all registrations, each guarded by the mask that decided whether its
        // LiveData was fetched.
        if ((dirtyFlags & 0x608L) != 0) {
            BindingAdapterKt.bindText(this.deliveryFee, vmDeliveryFee);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            BindingAdapterKt.bindVisibility(this.deliveryFeeWrapper, vmDeliveryFeeVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            BindingAdapterKt.bindText(this.discount, vmDiscount);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // observation goes through bindOptionalText while the other text views use bindText.
            BindingAdapterKt.bindOptionalText(this.observation, vmObservation);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            BindingAdapterKt.bindVisibility(this.observationWrapper, vmObservationVisibility);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            BindingAdapterKt.bindText(this.prize, vmPrize);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            BindingAdapterKt.bindText(this.serviceFee, vmServiceFee);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            BindingAdapterKt.bindText(this.subtotal, vmSubtotal);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // total only has its visibility set here, following getHasInterest; its text is not
            // bound.
            BindingAdapterKt.bindVisible(this.total, vmTotalVisible);
        }
    }
}
