package com.ellenia.direto.presenters

import java.lang.ref.WeakReference
import rx.Subscriber

/**
 * A subscriber that hands each event on with its presenter (of a view V), held weakly so a late
 * answer doesn't keep a finished screen alive; once the presenter is gone, events are dropped.
 */
abstract class BasicSubscriber<P, R, V>(presenter: P) : Subscriber<R>() {

    /**
     * Weak, so a pending request doesn't hold the presenter. The abstract methods run only while
     * the presenter is still reachable.
     */
    private val presenterReference = WeakReference(presenter)

    abstract fun onCompleted(p: P)

    abstract fun onAction(p: P, response: R)

    abstract fun onError(p: P, t: Throwable)

    override fun onCompleted() {
        presenterReference.get()?.let { onCompleted(it) }
    }

    override fun onNext(r: R) {
        presenterReference.get()?.let { onAction(it, r) }
    }

    /**
     * An error that arrives after the presenter is gone is dropped, not rethrown.
     */
    override fun onError(e: Throwable) {
        presenterReference.get()?.let { onError(it, e) }
    }
}
