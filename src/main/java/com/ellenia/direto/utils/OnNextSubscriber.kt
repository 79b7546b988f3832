package com.ellenia.direto.utils

import rx.Subscriber

/**
 * A subscriber that acts on each value and ignores completion and errors unless told otherwise.
 */
open class OnNextSubscriber<T>(private val action: ((T) -> Unit)? = null) : Subscriber<T>() {

    override fun onNext(t: T) {
        action?.invoke(t)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {}
}
