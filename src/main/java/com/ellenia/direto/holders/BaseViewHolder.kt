package com.ellenia.direto.holders

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.findActivity

/**
 * A list row that shows the item its adapter hands it.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // A row made from a binding follows its view model's LiveData while its activity lives
    init {
        // Only rows inflated through data binding get an owner; other rows are left as they are.
        DataBindingUtil.getBinding<ViewDataBinding>(itemView)?.lifecycleOwner = itemView.findActivity()
    }

    abstract fun bind(value: Any?)

    // Stops the row's observers before the row is reused
    open fun removeObservers() {}

    private val boundObservers = mutableListOf<() -> Unit>()

    // Observes data for the item bound now, until releaseBound() at the next bind
    protected fun <T> observeBound(data: LiveData<T>?, owner: LifecycleOwner, observer: Observer<T>) {
        // A null LiveData is ignored.
        data ?: return
        data.observe(owner, observer)
        // The removal is kept, so it runs whether or not the owner is still alive.
        boundObservers.add { data.removeObserver(observer) }
    }

    protected fun releaseBound() {
        // Cleared after running, so an observer is never removed twice.
        boundObservers.forEach { it() }
        boundObservers.clear()
    }
}
