/*
 * Drives the last orders screen's visibility from four LiveData of LastOrdersViewModel, one each
 * for the list, the loading indicator, the empty state and the error text. setViewModel and the
 * per-LiveData change callbacks OR bits into dirtyFlags under a lock. executeBindings snapshots
 * and clears the flags, then runs only the blocks whose mask hits a set bit. Each block rereads
 * its LiveData, moves its observer slot and calls bindVisibility.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.LastOrdersViewModel

/**
 * Binds the four visibility LiveData of LastOrdersViewModel (View.VISIBLE / View.GONE values) to
 * the list, the loading indicator, the empty state and the error text. Dirty bits: 1 loading,
 * 2 empty, 4 error, 8 list, 16 view model, 32 full invalidate.
 */
class LastOrdersFragmentBindingImpl : LastOrdersFragmentBinding {

    /**
     * Begins with all bits set; the constructor's invalidateAll then replaces them with 0x20.
     */
    private var dirtyFlags: Long = -1

    private val rootLayout: ConstraintLayout
    private val loadingView: ProgressBar
    private val emptyView: LinearLayout
    private val errorView: TextView

    /**
     * Five view slots, read by the private constructor as 0 root, 1 list, 2 loading, 3 empty and 4
     * error.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null))

    /**
     * Four observer slots, 0 loading through 3 list; the list view goes to the base class field,
     * and the rest are kept here.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root, 4
        , bindings[1] as RecyclerView
    ) {
        this.emptyView = bindings[3] as LinearLayout
        this.emptyView.setTag(null)
        this.errorView = bindings[4] as TextView
        this.errorView.setTag(null)
        // The list's tag is cleared through the field that the base constructor has already set.
        this.lastOrdersRecyclerView.setTag(null)
        this.loadingView = bindings[2] as ProgressBar
        this.loadingView.setTag(null)
        this.rootLayout = bindings[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId == 2) {
            setViewModel(variable as LastOrdersViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(variable: LastOrdersViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            // 0x10 falls in every mask in executeBindings, so a new model rebinds all four views.
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    /**
     * localFieldId n is the LiveData registered under n in executeBindings and marks bit 1 << n.
     */
    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // Example: a change on slot 2, the error LiveData, ORs in 1 shl 2 = 0x4. Ids outside 0..3,
        // or a nonzero fieldId, return false and set no bit.
        if (localFieldId in 0..3 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or (1L shl localFieldId)
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            // Cleared inside the lock so that a change arriving during the pass sets a fresh bit
            // for the next one.
            this.dirtyFlags = 0
        }
        // Read once, so all four blocks in this pass use the same model.
        val viewModel = this.viewModel

        // Each mask is the field's own bit plus 0x30, so a new view model or a full invalidate
        // re-reads and re-observes all four.
        if (dirtyFlags and 0x31L != 0L) {
            val isLoadingVisible: MutableLiveData<Int>? = viewModel?.isLoadingVisible
            updateLiveDataRegistration(0, isLoadingVisible)
            bindVisibility(this.loadingView, isLoadingVisible)
        }
        if (dirtyFlags and 0x32L != 0L) {
            val isEmptyVisible: MutableLiveData<Int>? = viewModel?.isEmptyVisible
            updateLiveDataRegistration(1, isEmptyVisible)
            bindVisibility(this.emptyView, isEmptyVisible)
        }
        // Example: if only the error LiveData changed, the flags are 0x4. 0x4 and 0x31 is zero,
        // and so is 0x4 and 0x32, so only this block runs.
        if (dirtyFlags and 0x34L != 0L) {
            val isErrorVisible: MutableLiveData<Int>? = viewModel?.isErrorVisible
            updateLiveDataRegistration(2, isErrorVisible)
            bindVisibility(this.errorView, isErrorVisible)
        }
        // With a null view model every LiveData is null, so its observer slot is released and
        // bindVisibility receives null.
        if (dirtyFlags and 0x38L != 0L) {
            val isListVisible: MutableLiveData<Int>? = viewModel?.isListVisible
            updateLiveDataRegistration(3, isListVisible)
            bindVisibility(this.lastOrdersRecyclerView, isListVisible)
        }
    }
}
