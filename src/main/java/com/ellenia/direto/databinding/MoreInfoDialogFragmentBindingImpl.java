/*
 * Keeps the info dialog's views in step with a view model that exposes fifteen LiveData values and
 * a few plain getters. setViewModel and LiveData changes set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears the bits under the lock and runs each block whose
 * mask they hit. Every block re-registers its LiveData under the same local id that onFieldChange
 * later reports, so a change to one value reruns just that block. The four click listeners are
 * reusable objects, retargeted at each new view model rather than recreated.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MoreInfoDialogViewModel;
import com.ellenia.mahaloPoke.BR;

/**
 * Binds the store info dialog. The texts and section flags follow the view model's LiveData. The
 * phone, WhatsApp and e-mail lines show the plain values read when their flag changes, since the
 * view model sets those values first. The two address actions and the call and WhatsApp buttons
 * call the view model or open the matching app.
 */
public class MoreInfoDialogFragmentBindingImpl extends MoreInfoDialogFragmentBinding {

    // 0x1: deliveryFeeText, 0x2: addressText, 0x4: scheduleText, 0x8: notesText, 0x10: isLoading
    // 0x20: isInstructionsVisible, 0x40: isScheduleVisible, 0x80: isContentVisible
    // 0x100: isContactVisible, 0x200: isFeeVisible, 0x400: isPhoneVisible
    // 0x800: isWhatsAppVisible, 0x1000: isEmailVisible, 0x2000: isWhatsAppButtonVisible
    // 0x4000: isCallButtonVisible, 0x8000: viewModel, 0x10000: full rebind
    private long mDirtyFlags = -1L;
    /**
     * Each of the four listener fields is created on first use and then reused; only its view
     * model target changes.
     */
    private OnClickListenerImpl mOpenAddressListener;
    private OnClickListenerImpl1 mSelectTakeoutListener;
    private OnClickListenerImpl2 mCallListener;
    private OnClickListenerImpl3 mWhatsAppListener;
    /**
     * mboundViewN is slot N of the array from mapBindings; the constructor casts each slot to its
     * widget type.
     */
    private final FrameLayout mboundView0;
    private final ProgressBar mboundView1;
    private final LinearLayout mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    private final LinearLayout mboundView8;
    private final TextView mboundView9;
    private final TextView mboundView10;
    private final TextView mboundView11;
    private final TextView mboundView12;
    private final Button mboundView13;
    private final Button mboundView14;

    public MoreInfoDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots, 0 to 14, one for each view field below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, null));
    }

    private MoreInfoDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor fixes fifteen observed-field slots, matching the local ids 0 to 14
        // used in executeBindings and checked in onFieldChange.
        super(bindingComponent, root);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the tag removes the marker mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (Button) bindings[14];
        this.mboundView14.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // 0x10000 is in every mask in executeBindings, so the first pass binds all fifteen fields
        // and sets or clears all four listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: the full-rebind bit already covers every block.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass clears the flags, and true again after any
            // setViewModel or field change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.viewModel is bound here; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MoreInfoDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MoreInfoDialogViewModel viewModel) {
        // The reference is set before the lock is taken; bit 0x8000 then makes every block,
        // including the listeners, read from this object on the next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        // Reports the replaced property to callbacks on this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData has the bit 1 << localFieldId; only fieldId 0 is a change.
        if (localFieldId < 0 || localFieldId >= 15 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Example: isPhoneVisible is registered as id 10, so its change sets 1 << 10 = 0x400,
            // which only the 0x18400 block matches. Returning true makes the base class request a
            // rebind.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock, so a change posted during this pass leaves a fresh
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once, so every block of this pass uses the same view model.
        MoreInfoDialogViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x18001L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getDeliveryFeeText() : null;
            // A null LiveData, as when there is no view model, removes the observer held under
            // that id.
            updateLiveDataRegistration(0, data);
            BindingAdapterKt.bindText(this.mboundView5, data);
        }
        if ((dirtyFlags & 0x18002L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getAddressText() : null;
            updateLiveDataRegistration(1, data);
            BindingAdapterKt.bindText(this.mboundView3, data);
        }
        if ((dirtyFlags & 0x18004L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getScheduleText() : null;
            updateLiveDataRegistration(2, data);
            BindingAdapterKt.bindText(this.mboundView4, data);
        }
        if ((dirtyFlags & 0x18008L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getNotesText() : null;
            updateLiveDataRegistration(3, data);
            BindingAdapterKt.bindOptionalText(this.mboundView12, data);
        }
        if ((dirtyFlags & 0x18010L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.getLoading() : null;
            updateLiveDataRegistration(4, data);
            BindingAdapterKt.bindVisibility(this.mboundView1, data);
        }
        if ((dirtyFlags & 0x18020L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isInstructionsVisible() : null;
            updateLiveDataRegistration(5, data);
            // mboundView3 takes its text (address, id 1) and its visibility (instructions flag, id
            // 5) from separate blocks, so either can change alone; mboundView4 pairs the schedule
            // text and its visibility the same way.
            BindingAdapterKt.bindVisibility(this.mboundView3, data);
        }
        if ((dirtyFlags & 0x18040L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isScheduleVisible() : null;
            updateLiveDataRegistration(6, data);
            BindingAdapterKt.bindVisibility(this.mboundView4, data);
        }
        if ((dirtyFlags & 0x18080L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isContentVisible() : null;
            updateLiveDataRegistration(7, data);
            BindingAdapterKt.bindVisibility(this.mboundView2, data);
        }
        if ((dirtyFlags & 0x18100L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isContactVisible() : null;
            updateLiveDataRegistration(8, data);
            BindingAdapterKt.bindVisibility(this.mboundView8, data);
        }
        if ((dirtyFlags & 0x18200L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isFeeVisible() : null;
            updateLiveDataRegistration(9, data);
            // The fee view's text comes from id 0 and its visibility from isFeeVisible through
            // bindInverseVisibility, the only inverse binding here.
            BindingAdapterKt.bindInverseVisibility(this.mboundView5, data);
        }
        if ((dirtyFlags & 0x18400L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isPhoneVisible() : null;
            updateLiveDataRegistration(10, data);
            BindingAdapterKt.bindVisibility(this.mboundView9, data);
            // This block reruns only for bits 0x400, 0x8000 or 0x10000, so a new phone number with
            // no change to isPhoneVisible keeps the old text on screen.
            this.mboundView9.setText(viewModel != null ? viewModel.getPhoneNumber() : null);
        }
        if ((dirtyFlags & 0x18800L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isWhatsAppVisible() : null;
            updateLiveDataRegistration(11, data);
            BindingAdapterKt.bindVisibility(this.mboundView10, data);
            // Same pattern for the WhatsApp number, with local id 11 and bit 0x800.
            this.mboundView10.setText(viewModel != null ? viewModel.getWhatsAppNumber() : null);
        }
        if ((dirtyFlags & 0x19000L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isEmailVisible() : null;
            updateLiveDataRegistration(12, data);
            BindingAdapterKt.bindVisibility(this.mboundView11, data);
            // Same pattern for the e-mail address: id 12, where mask 0x19000 is 0x1000 plus the
            // view model and full-rebind bits.
            this.mboundView11.setText(viewModel != null ? viewModel.getEmail() : null);
        }
        // 0x1a000 is the WhatsApp-button bit 0x2000 plus 0x18000; 0x1c000 below is the call-button
        // bit 0x4000 plus 0x18000.
        if ((dirtyFlags & 0x1a000L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isWhatsAppButtonVisible() : null;
            updateLiveDataRegistration(13, data);
            // Button 14's visibility here and its WhatsApp listener below belong to the same
            // control.
            BindingAdapterKt.bindVisibility(this.mboundView14, data);
        }
        if ((dirtyFlags & 0x1c000L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.isCallButtonVisible() : null;
            updateLiveDataRegistration(14, data);
            BindingAdapterKt.bindVisibility(this.mboundView13, data);
        }
        // The listeners depend only on the view model. Without one they stay null and are cleared.
        if ((dirtyFlags & 0x18000L) != 0L) {
            OnClickListenerImpl openAddress = null;
            OnClickListenerImpl1 selectTakeout = null;
            OnClickListenerImpl2 call = null;
            OnClickListenerImpl3 whatsApp = null;
            if (viewModel != null) {
                if (mOpenAddressListener == null) {
                    mOpenAddressListener = new OnClickListenerImpl();
                }
                // Retargeting keeps one object per action, so a rebind only swaps the view model
                // each listener calls.
                mOpenAddressListener.value = viewModel;
                openAddress = mOpenAddressListener;
                if (mSelectTakeoutListener == null) {
                    mSelectTakeoutListener = new OnClickListenerImpl1();
                }
                mSelectTakeoutListener.value = viewModel;
                selectTakeout = mSelectTakeoutListener;
                if (mCallListener == null) {
                    mCallListener = new OnClickListenerImpl2();
                }
                mCallListener.value = viewModel;
                call = mCallListener;
                if (mWhatsAppListener == null) {
                    mWhatsAppListener = new OnClickListenerImpl3();
                }
                mWhatsAppListener.value = viewModel;
                whatsApp = mWhatsAppListener;
            }
            // mboundView6 opens the address and mboundView7 picks takeout; buttons 13 and 14 call
            // and open WhatsApp, matching the visibility blocks for ids 14 and 13.
            this.mboundView6.setOnClickListener(openAddress);
            this.mboundView7.setOnClickListener(selectTakeout);
            this.mboundView13.setOnClickListener(call);
            this.mboundView14.setOnClickListener(whatsApp);
        }
    }

    // Opens the address screen; its result comes back to the view model.
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Set by executeBindings before this listener is attached to a view, as in the three
         * listeners below, so it is non-null whenever a view holds it.
         */
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(View view) {
            MoreInfoDialogViewModel.requestOpenAddress(value);
        }
    }

    // Chooses takeout for the current store.
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(View view) {
            MoreInfoDialogViewModel.selectTakeout(value);
        }
    }

    // Dials the store phone. An empty number does nothing.
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(View view) {
            // Reads the number again at click time, so the dial intent uses the view model's
            // current value rather than the displayed text.
            if (!value.getPhoneNumber().isEmpty()) {
                // Starts the activity from the clicked view's context, so no separate Context is
                // stored.
                view.getContext().startActivity(IntentsFactory.createDialIntent(value.getPhoneNumber()));
            }
        }
    }

    // Opens a WhatsApp chat with the store. An empty number does nothing.
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        MoreInfoDialogViewModel value;

        @Override
        public void onClick(View view) {
            // As with the call button, the number is read when the click happens.
            if (!value.getWhatsAppNumber().isEmpty()) {
                view.getContext().startActivity(IntentsFactory.createWhatsAppIntent(value.getWhatsAppNumber()));
            }
        }
    }
}
