/*
 * Binds an empty-state row of the menu list to a MenuEmptyViewViewModel. actionText gets the
 * primary color from AppSettings and a click listener: when the view model's parent is a
 * SearchMenuViewModel, the listener marks the search cleared and reruns it with an empty query.
 * setViewModel sets flag 0x1 and requests a rebind. executeBindings applies the color only when
 * the invalidate-all bit 0x2 is set, and applies the listener when either bit is set.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.viewmodel.MenuEmptyViewViewModel;
import com.ellenia.direto.viewmodel.SearchMenuViewModel;
import com.ellenia.mahaloPoke.R;

public class MenuEmptyViewViewHolderBindingImpl extends MenuEmptyViewViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are found by ID; slot 0 is the root layout and slot 1 is actionText.
        sViewsWithIds.put(R.id.guideline, 2);
        sViewsWithIds.put(R.id.noResultText, 3);
    }
    private final ConstraintLayout rootLayout;
    /**
     * There is one listener object per binding; rebinding only repoints its value field instead of
     * allocating a new listener.
     */
    private OnClickListenerImpl mOnClickListener;

    public MenuEmptyViewViewHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MenuEmptyViewViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Guideline) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is "invalidate all". Both masks in executeBindings() include it, so this one bit rebinds
                // everything.
                mDirtyFlags = 0x2L;
        }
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
        // 2 is the viewModel variable's ID; any other ID returns false.
        if (variableId == 2) {
            setViewModel((MenuEmptyViewViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MenuEmptyViewViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    // Applies the pending bindings to the views.
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorPrimary = 0;
        MenuEmptyViewViewModel viewModel = this.viewModel;
        // The color is read only on a full invalidation. Nothing here observes AppSettings, so a
        // later color change shows only after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            colorPrimary = AppSettings.getDefault().getColor();
        }
        OnClickListenerImpl viewModelOnClick = null;
        // Example: setViewModel sets 0x1, and 0x1 & 0x3 is nonzero, so the listener is refreshed;
        // 0x1 & 0x2 is 0, so the text color is left alone. With a null view model the local stays
        // null and actionText's click listener is set to null.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            if ((mOnClickListener == null)) {
                mOnClickListener = new OnClickListenerImpl();
            }
            mOnClickListener.value = viewModel;
            viewModelOnClick = mOnClickListener;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionText.setTextColor(colorPrimary);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionText.setOnClickListener(viewModelOnClick);
        }
    }

    // Called when an observed field changes; this layout observes none.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        MenuEmptyViewViewModel value;

        // Resets the search when the empty view belongs to the search screen.
        @Override
        public void onClick(View arg0) {
            MenuEmptyViewViewModel value = this.value;
            // Any other kind of parent makes the click do nothing.
            if (value.parentViewModel instanceof SearchMenuViewModel) {
                SearchMenuViewModel searchViewModel = (SearchMenuViewModel) value.parentViewModel;
                // setValue notifies active observers of searchCleared before the empty search
                // runs.
                searchViewModel.searchCleared.setValue(Boolean.TRUE);
                searchViewModel.search("");
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
