/*
 * Binds an AddressMapViewModel to a map screen with a save button, a progress bar and an overlay.
 * setViewModel sets bit 0x2, a change in the observed visibility LiveData sets 0x1, and
 * invalidateAll() sets 0x4. executeBindings() re-reads the visibility LiveData on any bit,
 * re-registers it at local id 0 and pushes it to both the progress bar and the overlay. The save
 * listener is refreshed only for 0x2 or 0x4.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.AddressMapViewModel;
import com.ellenia.mahaloPoke.R;

public class AddressMapFragmentBindingImpl extends AddressMapFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts
    includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The toolbar, map and pin are found by id in slots 4 to 6. Slots 1 to 3 carry tags and
        // are untagged in the constructor.
        viewsWithIds.put(R.id.toolbar, 4);
        viewsWithIds.put(R.id.map, 5);
        viewsWithIds.put(R.id.pin, 6);
    }

    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public AddressMapFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private AddressMapFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (AppCompatButton) bindings[1]
                , (ProgressBar) bindings[3]
                , (View) bindings[2]
                , (FrameLayout) bindings[5]
                , (ImageView) bindings[6]
                , (Toolbar) bindings[4]
        );
        this.dirtyFlags = -1L;
        this.saveButton.setTag(null);
        this.progressBar.setTag(null);
        this.overlay.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This is the full-rebind bit; assigning it drops the constructor's -1.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 2 is the view model; other ids are rejected with false.
        if (variableId == 2) {
            setViewModel((AddressMapViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AddressMapViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the visibility LiveData registered in executeBindings(). Only fieldId 0
        // sets bit 0x1; other ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelState(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AddressMapViewModel viewModel = this.viewModel;
        // 0x7 covers all three bits, so any dirty bit re-reads and re-registers the visibility
        // LiveData.
        long stateDirty = dirtyFlags & 0x7L;
        View.OnClickListener viewModelSaveAndroidViewViewOnClickListener = null;
        MutableLiveData<Integer> viewModelState;

        if (stateDirty != 0L) {
            if (viewModel != null) {
                // read viewModel.visibility
                viewModelState = viewModel.getVisibility();
            } else {
                viewModelState = null;
            }
            // Registering at id 0 routes later changes of this LiveData to onChangeViewModelState.
            updateLiveDataRegistration(0, viewModelState);
            // Example: a visibility change sets only 0x1, so 0x6 is 0 and the save listener is
            // left as it was. setViewModel's 0x2 passes both checks.
            if ((dirtyFlags & 0x6L) != 0L && viewModel != null) {
                // read viewModel.saveClickListener
                viewModelSaveAndroidViewViewOnClickListener = viewModel.getSaveClickListener();
            }
        } else {
            viewModelState = null;
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            // With a null view model the listener is null, so the button's click listener is
            // cleared.
            this.saveButton.setOnClickListener(viewModelSaveAndroidViewViewOnClickListener);
        }
        if (stateDirty != 0L) {
            // The same LiveData drives both views, so they are always updated together.
            BindingAdapterKt.bindLoadingState(this.progressBar, viewModelState);
            BindingAdapterKt.bindLoadingState(this.overlay, viewModelState);
        }
    }

}
