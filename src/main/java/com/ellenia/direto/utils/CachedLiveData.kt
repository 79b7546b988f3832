package com.ellenia.direto.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Follows a source and keeps its last value for observers that come later.
 */
class CachedLiveData<T>(source: LiveData<T>) : MediatorLiveData<T>() {

    init {
        // The source is followed only while this has active observers. Its last value stays for
        // observers that come later.
        addSource(source) { value = it }
    }
}
