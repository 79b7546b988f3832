/*
 * Keeps a single title text in sync with InstallmentsTitleViewModel's title LiveData. setViewModel
 * and the LiveData change callback set bits in dirtyFlags under a lock. executeBindings takes and
 * clears those bits, then rereads the title, moves the observer onto it and writes it to the text
 * view.
 */
package com.ellenia.direto.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.viewmodel.InstallmentsTitleViewModel

/**
 * Binds the view model's title LiveData to the root text view. Dirty bits: 0x1 title, 0x2 view
 * model, 0x4 full invalidate.
 */
class InstallmentsTitleViewHolderBindingImpl : InstallmentsTitleViewHolderBinding {

    /**
     * Starts with every bit set, so the row counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private var dirtyFlags: Long = -1

    private val titleView: TextView

    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null))

    /**
     * One local field, the title LiveData, tracked under id 0.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : super(bindingComponent, root, 1) {
        this.titleView = bindings[0] as TextView
        this.titleView.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 2 is handled; for any other id, false tells the caller the variable
        // does not belong here.
        if (variableId == 2) {
            setViewModel(variable as InstallmentsTitleViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(variable: InstallmentsTitleViewModel?) {
        this.viewModel = variable
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(2)
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, field: Any?, fieldId: Int): Boolean {
        // Slot 0 is the title LiveData registered in executeBindings; setting 0x1 makes the next
        // pass rebind it.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // Read and clear under the same lock, so a bit set while the views are being updated
        // survives for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        // Every bit leads to the one expression, re-reading and re-observing the title.
        if (dirtyFlags and 0x7L != 0L) {
            // Example: setViewModel on a clean binding leaves 0x2, and 0x2 and 0x7 is nonzero, so
            // the title is rebound. With no view model the LiveData is null, so slot 0 is
            // unregistered and bindText receives null.
            val viewModelTitle: MutableLiveData<String>? = this.viewModel?.title
            updateLiveDataRegistration(0, viewModelTitle)
            bindText(this.titleView, viewModelTitle)
        }
    }
}
