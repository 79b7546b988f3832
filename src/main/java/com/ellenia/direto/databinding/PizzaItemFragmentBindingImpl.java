/*
 * Drives the pizza flavor screen from five LiveData values of the view model. Value n sits in
 * observer slot n and dirty bit 1 << n. Setting a view model adds 0x20 and invalidateAll sets
 * 0x40, and either one refreshes every view. executeBindings copies and clears the flags under the
 * lock, then runs each block whose mask meets a set bit, so a change to one value touches only its
 * view.
 */
package com.ellenia.direto.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.utils.BindingAdapterKt;
import com.ellenia.direto.viewmodel.PizzaItemsViewModel;
import com.ellenia.mahaloPoke.BR;

/**
 * Binds the pizza flavor step: the pizza name as toolbar title, the subtitle, the flavor counter
 * and the visibility of the counter and of the item list.
 */
public class PizzaItemFragmentBindingImpl extends PizzaItemFragmentBinding {

    // 0x1: pizzaName, 0x2: counterText, 0x4: subtitle, 0x8: contentVisible, 0x10: settingVisible
    // 0x20: viewModel, 0x40: full rebind
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public PizzaItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six tagged views: 0 root, 1 toolbar, 2 selected text, 3 subtitle, 4 recycler view, 5
        // counter layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private PizzaItemFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order rather than index order: 5, 4, 2, 3, 1.
        super(bindingComponent, root,
                (ConstraintLayout) bindings[5],
                (RecyclerView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (Toolbar) bindings[1]);
        this.counterLayout.setTag(null);
        this.pizzaItemRecyclerView.setTag(null);
        this.selectedText.setTag(null);
        this.subtitle.setTag(null);
        this.toolbar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ends by replacing the -1 flags with 0x40, so the first pass binds all five values.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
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
        if (BR.viewModel == variableId) {
            setViewModel((PizzaItemsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(PizzaItemsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observed LiveData has the bit 1 << localFieldId; only fieldId 0 is a change.
        if (localFieldId < 0 || localFieldId >= 5 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared together under the lock, so a change arriving
            // during this pass is kept for the next one.
            mDirtyFlags = 0L;
        }
        PizzaItemsViewModel viewModel = this.viewModel;
        // 0x61 is full rebind 0x40, viewModel 0x20 and pizzaName 0x1 together. The name goes to
        // the toolbar through bindToolbarTitle rather than into a TextView.
        if ((dirtyFlags & 0x61L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getPizzaName() : null;
            // LiveData registered here is only observed once a lifecycle owner has been set on the
            // binding. A null view model passes null and drops the previous observation.
            updateLiveDataRegistration(0, data);
            BindingAdapterKt.bindToolbarTitle(this.toolbar, data);
        }
        // 0x62 covers counterText 0x2 and 0x64 covers subtitle 0x4, so each text rebinds on its
        // own change only.
        if ((dirtyFlags & 0x62L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getCounterText() : null;
            updateLiveDataRegistration(1, data);
            BindingAdapterKt.bindText(this.selectedText, data);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            MutableLiveData<String> data = viewModel != null ? viewModel.getSubtitle() : null;
            updateLiveDataRegistration(2, data);
            BindingAdapterKt.bindText(this.subtitle, data);
        }
        // Two Boolean values drive visibility: slot 3 for the recycler view and slot 4 for the
        // counter layout.
        if ((dirtyFlags & 0x68L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.getContentVisible() : null;
            updateLiveDataRegistration(3, data);
            BindingAdapterKt.bindVisibility(this.pizzaItemRecyclerView, data);
        }
        // 0x70 is 0x40, 0x20 and settingVisible 0x10 together. When only contentVisible changes
        // (flags 0x8), this block is skipped and only the list's visibility is rebound.
        if ((dirtyFlags & 0x70L) != 0L) {
            MutableLiveData<Boolean> data = viewModel != null ? viewModel.getSettingVisible() : null;
            updateLiveDataRegistration(4, data);
            BindingAdapterKt.bindVisibility(this.counterLayout, data);
        }
    }
}
