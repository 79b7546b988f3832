/*
 * Binds a session title view model's title LiveData to a single TextView. The flag bits are 0x1
 * for a title change, 0x2 for a new view model and 0x4 for a full rebind. setViewModel and
 * onFieldChange set these bits and request a rebind. executeBindings clears them, fetches the
 * title LiveData again, registers it in slot 0 and applies its text.
 */
package com.ellenia.direto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.MenuSessionTitleViewModel;
import com.ellenia.mahaloPoke.BR;
import com.ellenia.mahaloPoke.R;

public class MenuSessionTitleViewHolderBindingImpl extends MenuSessionTitleViewHolderBinding {


    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray idIndexes = new SparseIntArray();

    static {
        // categoryContent sits in slot 2; slot 0 is the root FrameLayout and slot 1 the tagged
        // title view.
        idIndexes.put(R.id.categoryContent, 2);
    }
    private long dirtyFlags = -1L;

    private final FrameLayout contentLayout;

    public MenuSessionTitleViewHolderBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots: root, title and category content.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, idIndexes));
    }
    private MenuSessionTitleViewHolderBindingImpl(DataBindingComponent bindingComponent, View view,
            Object[] objects) {
        super(bindingComponent, view,
                (ConstraintLayout) objects[2],
                (TextView) objects[1]
        );
        titleView.setTag(null);
        contentLayout = (FrameLayout) objects[0];
        contentLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override public final void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit, which lies inside the 0x7 mask checked by
            // executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MenuSessionTitleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(
            MenuSessionTitleViewModel value) {
        this.viewModel = value;
        synchronized (this) {
            // 0x2 makes the next pass take the title LiveData from the new view model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the title, is ever registered, so any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeObservable0(fieldId);
    }
    private boolean onChangeObservable0(final int arg) {
        if (arg == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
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
        MenuSessionTitleViewModel viewModel = this.viewModel;
        MutableLiveData<String> title = null;

        // 0x7 spans all three bits, so any change, including a title update, fetches the LiveData
        // again and registers it again. With a null view model, null is registered, which drops
        // the old observation.
        if ((dirtyFlags & 0x7L) != 0L) {
            if (viewModel != null) {
                title = viewModel.title;
            }
            updateLiveDataRegistration(0, title);
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            // With no view model, title is null here and that null is passed to bindText.
            BindingAdapterKt.bindText(titleView, title);
        }
    }
}
