/*
 * Keeps a menu category row's two texts and its click handler current with the view model.
 * setViewModel and LiveData changes set bits and request a rebind. executeBindings takes and
 * clears the bits under the lock and reruns only the blocks they touch. The two LiveData are
 * re-registered under ids 0 and 1 each time their block runs, which is how onFieldChange learns of
 * later changes.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuCategoryViewModel;

/**
 * Binds a menu category row: title and description LiveData to their texts, and a click on the
 * row to the view model's onClick. Bits: 0x1 title, 0x2 description, 0x4 view model, 0x8 full
 * rebind.
 */
public class MenuCategoryViewHolderBindingImpl extends MenuCategoryViewHolderBinding {

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8, which still
     * matches every block.
     */
    private long mDirtyFlags = -1L;
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * Created on first need and then reused across view models; only its target is swapped.
     */
    private OnClickListenerImpl mOnClickListener;

    public MenuCategoryViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private MenuCategoryViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots, matching the ids 0 and 1 passed to updateLiveDataRegistration.
        super(bindingComponent, root, 2, (ConstraintLayout) bindings[0]);
        this.categoryContainer.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 2; any other id returns false.
        if (variableId == 2) {
            setViewModel((MenuCategoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MenuCategoryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the title LiveData and 1 the description, registered below.
        if ((localFieldId == 0 || localFieldId == 1) && fieldId == 0) {
            synchronized(this) {
                // Example: a description change (id 1) sets 0x2, which only the 0xe mask matches,
                // so the title and the listener are left alone.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copy and clear under the lock, so a change arriving during this pass sets a fresh
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MenuCategoryViewModel viewModel = this.viewModel;
        MutableLiveData<String> viewModelTitle = null;
        MutableLiveData<String> viewModelDescription = null;
        OnClickListenerImpl viewModelOnClick = null;

        // 0xd is the title bit 0x1 plus the view model bit 0x4 and the full-rebind bit 0x8.
        if ((dirtyFlags & 0xdL) != 0L) {
            if (viewModel != null) {
                viewModelTitle = viewModel.title;
            }
            // With no view model, the null LiveData drops the old observer and bindText receives
            // null.
            updateLiveDataRegistration(0, viewModelTitle);
            BindingAdapterKt.bindText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            if (viewModel != null) {
                viewModelDescription = viewModel.description;
            }
            updateLiveDataRegistration(1, viewModelDescription);
            BindingAdapterKt.bindText(this.mboundView2, viewModelDescription);
        }
        // The listener follows the view model only; with none the row's listener is cleared.
        if ((dirtyFlags & 0xcL) != 0L) {
            if (viewModel != null) {
                if (mOnClickListener == null) {
                    mOnClickListener = new OnClickListenerImpl();
                }
                // Retargeting the same object avoids allocating a new listener on each rebind.
                mOnClickListener.value = viewModel;
                viewModelOnClick = mOnClickListener;
            }
            this.categoryContainer.setOnClickListener(viewModelOnClick);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        MenuCategoryViewModel value;

        @Override
        public void onClick(View arg0) {
            value.onClick();
        }
    }
}
