/*
 * Binds the installments screen (a toolbar over a list, with a progress bar and an empty view) to
 * a view model that exposes four LiveData values. setViewModel() or a change in one observed
 * LiveData sets dirty bits. executeBindings() takes and clears them under the lock and re-reads
 * and re-registers only the LiveData whose mask matches. It then sets the toolbar title and the
 * visibility of the list, progress bar and empty view through the app's binding adapters. Each
 * LiveData drives exactly one view, so one change touches one view.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.InstallmentsViewModel;
import com.ellenia.mahaloPoke.R;

public class InstallmentsFragmentBindingImpl extends InstallmentsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyBackground, 5);
        // Only slots 5 and 6 are found by id. Slots 1 to 4 come from binding tags, which is why
        // the constructor clears tags only on those four views and the root.
        sViewsWithIds.put(R.id.emptyViewText, 6);
    }
    // bits 0-3: view model LiveData fields, bit 4: view model, bit 5: initial bind
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public InstallmentsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InstallmentsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 must be a ConstraintLayout, 3 a ProgressBar, 2 a RecyclerView, 1 a Toolbar and 6
        // a TextView, or the casts throw ClassCastException. Slot 5 accepts any View.
        super(bindingComponent, root, (View) bindings[5], (ConstraintLayout) bindings[4], (TextView) bindings[6],
                (ProgressBar) bindings[3], (RecyclerView) bindings[2], (Toolbar) bindings[1]);
        this.emptyView.setTag(null);
        this.progressBar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Id 2 is the view model, matching notifyPropertyChanged(2) in setViewModel(). Other ids
        // return false.
        if (variableId == 2) {
            setViewModel((InstallmentsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(InstallmentsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in all four read masks, so the next pass fetches every LiveData from the
            // new view model through its getters and re-registers each slot. With null, every slot
            // is unregistered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateLiveDataRegistration(n, ...) calls in executeBindings(): 0 title, 1 contentVisible, 2 loading, 3
        // errorVisible. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle(fieldId);
            case 1 :
                return onChangeViewModelContentVisible(fieldId);
            case 2 :
                return onChangeViewModelLoading(fieldId);
            case 3 :
                return onChangeViewModelErrorVisible(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(int fieldId) {
        // Observed LiveData reports changes with field id 0. Returning true tells the caller to
        // schedule a rebind; any other id returns false without marking anything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and resetting the flags in one locked step means a change flagged during the
            // view updates sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        InstallmentsViewModel viewModel = this.viewModel;
        MutableLiveData<String> viewModelTitle;
        MutableLiveData<Boolean> viewModelContentVisible;
        MutableLiveData<Boolean> viewModelLoading;
        MutableLiveData<Boolean> viewModelErrorVisible;

        // 0x3f covers all six bits. If none is set, the locals stay null and no view is touched.
        if ((dirtyFlags & 0x3fL) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                updateLiveDataRegistration(0, viewModelTitle);
            } else {
                viewModelTitle = null;
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.isContentVisible();
                } else {
                    viewModelContentVisible = null;
                }
                updateLiveDataRegistration(1, viewModelContentVisible);
            } else {
                viewModelContentVisible = null;
            }
            // Example: the loading LiveData emits and onFieldChange(2, ..., 0) sets 0x4. Since 0x4
            // passes only 0x34, loading alone is re-read and re-registered, and only the progress
            // bar's visibility is set below.
            if ((dirtyFlags & 0x34L) != 0L) {
                if (viewModel != null) {
                    viewModelLoading = viewModel.getIsLoading();
                } else {
                    viewModelLoading = null;
                }
                updateLiveDataRegistration(2, viewModelLoading);
            } else {
                viewModelLoading = null;
            }
            if ((dirtyFlags & 0x38L) != 0L) {
                if (viewModel != null) {
                    viewModelErrorVisible = viewModel.isErrorVisible();
                } else {
                    viewModelErrorVisible = null;
                }
                updateLiveDataRegistration(3, viewModelErrorVisible);
            } else {
                viewModelErrorVisible = null;
            }
        } else {
            viewModelErrorVisible = null;
            viewModelTitle = null;
            viewModelContentVisible = null;
            viewModelLoading = null;
        }
        // The empty view is shown or hidden by errorVisible, and the list below by contentVisible,
        // each under its own mask.
        if ((dirtyFlags & 0x38L) != 0L) {
            BindingAdapterKt.bindVisibility(this.emptyView, viewModelErrorVisible);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            BindingAdapterKt.bindVisibility(this.recyclerView, viewModelContentVisible);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            BindingAdapterKt.bindVisibility(this.progressBar, viewModelLoading);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            // The title goes through the Toolbar adapter rather than a TextView, and only when bit
            // 0x1, 0x10 or 0x20 is set.
            BindingAdapterKt.bindToolbarTitle(this.toolbar, viewModelTitle);
        }
    }
}
