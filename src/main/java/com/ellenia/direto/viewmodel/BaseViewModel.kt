/*
 * Base for every view model here. Subclasses request navigation, results and snackbars by setting
 * the LiveData fields, which the screen observes, and they override the no-op lifecycle hooks they
 * need.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.AnimRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.mahaloPoke.R

open class BaseViewModel : ViewModel() {

    val navigate = MutableLiveData<Intent>()
    val openIntent = MutableLiveData<Intent>()
    val navigateWithAnimation = MutableLiveData<IntentWithStartAnimation>()
    val navigateForResult = MutableLiveData<IntentForResult>()
    // Ends the screen with RESULT_OK and this Intent as its result
    val finishWithResult = MutableLiveData<Intent>()
    val snackbarMessage = MutableLiveData<Int>()
    val dismissSnackbarEvent = MutableLiveData<Boolean>()

    open fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun onBackPressed(): Boolean = false

    // While true the screen ignores back presses. False unless a subclass overrides it.
    open fun isLoading(): Boolean = false

    open fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    companion object {
        /**
         * Fetched from DeliveryApplication.getInstance() on every access, so it is usable in
         * subclass init blocks.
         */
        @JvmStatic
        val app: DeliveryApplication
            get() = DeliveryApplication.getInstance()
    }

    /**
     * Without an explicit animation, the bottom_up animation is used.
     */
    data class IntentWithStartAnimation(
        val intent: Intent,
        @AnimRes val animationRes: Int = R.anim.bottom_up
    )

    /**
     * Unlike IntentWithStartAnimation, the animation defaults to null here.
     */
    data class IntentForResult(
        val intent: Intent,
        val code: Int,
        @AnimRes val animationRes: Int? = null
    )
}
