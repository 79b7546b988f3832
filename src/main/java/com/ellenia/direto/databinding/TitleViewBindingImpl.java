/*
 * Binds one TextView to a LiveData of text. setText stores the LiveData and flags 0x2. A change to
 * the LiveData's value arrives through onFieldChange and flags 0x1, and invalidateAll flags 0x4.
 * executeBindings takes and clears the mask under the lock. If any of the three bits was set, it
 * registers the current LiveData in slot 0 and passes it to bindText.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.mahaloPoke.BR;

/**
 * Binds the included section title to the text variable that the including layout sets.
 */
public class TitleViewBindingImpl extends TitleViewBinding {

    // 0x1: text live data, 0x2: text variable, 0x4: full rebind
    private long mDirtyFlags = -1L;
    private final TextView titleText;

    public TitleViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private TitleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.titleText = (TextView) bindings[0];
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x4 so that the first executeBindings registers and binds the text.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.text == variableId) {
            setText((MutableLiveData<String>) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setText(MutableLiveData<String> text) {
        this.mText = text;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding that its text variable changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the text LiveData (slot 0) is observed; fieldId 0 is a change to its value.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Returning true makes the base class schedule a rebind.
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copied and cleared under the lock, so a flag set while the views are being updated
            // waits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MutableLiveData<String> text = this.mText;
        // 0x7 covers all three bits, so a new LiveData, a new value or a full rebind each refresh
        // the text. For example, after a value is posted the mask is 0x1, 0x1 & 0x7 = 0x1, and the
        // text is bound again.
        if ((dirtyFlags & 0x7L) != 0L) {
            // Moves observation to this LiveData and drops the previous one. A LiveData is
            // observed only once a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, text);
            BindingAdapterKt.bindText(this.titleText, text);
        }
    }
}
