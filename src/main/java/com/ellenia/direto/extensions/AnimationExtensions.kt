/*
 * Runs an action when an animation ends.
 */
package com.ellenia.direto.extensions

import android.view.animation.Animation

/**
 * Replaces any listener set before, since an Animation holds only one.
 */
fun Animation.onAnimationEnd(action: () -> Unit) = setAnimationListener(object : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) = action()
})
