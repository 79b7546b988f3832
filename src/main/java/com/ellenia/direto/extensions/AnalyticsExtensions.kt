/*
 * Every extension here, whether on fragments, view models or presenters, returns the same
 * Analytics instance under a different name. Events from any caller therefore reach one object.
 */
package com.ellenia.direto.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ellenia.direto.presenters.SimplePresenter
import com.ellenia.direto.utils.Analytics

// The screens, view models and presenters log their events through the app's one Analytics
private val appAnalytics by lazy { Analytics() }

/**
 * The first of these calls creates the instance. lazy's default lock makes concurrent first calls
 * share that one instance.
 */
fun Fragment.analytics(): Analytics = appAnalytics

val Fragment.analytics: Analytics
    get() = appAnalytics

val Fragment.fragmentAnalytics: Analytics
    get() = appAnalytics

val Fragment.fragmentEvents: Analytics
    get() = appAnalytics

fun Fragment.tracker(): Analytics = appAnalytics

fun Fragment.navigator(): Analytics = appAnalytics

fun Fragment.navigationRouter(): Analytics = appAnalytics

fun Fragment.navController(): Analytics = appAnalytics

fun ViewModel.analytics(): Analytics = appAnalytics

val ViewModel.analytics: Analytics
    get() = appAnalytics

val ViewModel.viewModelAnalytics: Analytics
    get() = appAnalytics

fun ViewModel.tracker(): Analytics = appAnalytics

val SimplePresenter<*>.tracker: Analytics
    get() = appAnalytics
