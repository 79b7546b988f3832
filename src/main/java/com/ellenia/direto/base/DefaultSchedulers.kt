package com.ellenia.direto.base

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Where server calls run: their work on the I/O threads, their results on the main thread.
 */
object DefaultSchedulers {

    /**
     * Apply with compose() so the subscription runs on the I/O pool and the results arrive on the
     * main thread.
     */
    @JvmStatic
    fun <T> transformer(): Observable.Transformer<T, T> =
        Observable.Transformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    /**
     * For CPU-bound work. Blocking I/O belongs on the io() threads instead.
     */
    @JvmStatic
    fun background(): Scheduler = Schedulers.computation()
}
