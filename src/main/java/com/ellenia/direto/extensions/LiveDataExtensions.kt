package com.ellenia.direto.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

// These observe with no lifecycle: for holders, presenters and view models, which have none

// The first value only
fun <T> LiveData<T>.observeOnce(onChanged: (T?) -> Unit) = observeForever(object : Observer<T> {
    override fun onChanged(value: T) {
        // Removed before the callback runs, so a value set inside the callback doesn't reach this
        // observer again.
        removeObserver(this)
        onChanged(value)
    }
})

/**
 * Never removed, so the lambda stays registered for as long as the LiveData lives.
 */
fun <T> LiveData<T>.observeNullable(onChanged: (T?) -> Unit) = observeForever { onChanged(it) }

fun <T> LiveData<T>.observeValue(onChanged: (T?) -> Unit) = observeNullable(onChanged)

// Every value but null
fun <T> LiveData<T>.observeNotNull(onChanged: (T) -> Unit) = observeForever { it?.let(onChanged) }

/**
 * Forwards to observeNullable; the view model's lifecycle plays no part.
 */
fun <T> ViewModel.observe(liveData: LiveData<T>, onChanged: (T?) -> Unit) = liveData.observeNullable(onChanged)
