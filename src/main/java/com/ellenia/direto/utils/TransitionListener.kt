package com.ellenia.direto.utils

import androidx.transition.Transition

/**
 * A Transition.TransitionListener that does nothing, for overriding only the events wanted.
 */
open class TransitionListener : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
