package com.ellenia.direto.interfaces.views

/**
 * What a presenter screen can be asked to show. Each screen overrides the ones it has.
 */
interface BaseView {
    /**
     * All four are no-ops, so a screen without a loader or messages overrides none of them.
     */
    fun showLoading() {}

    fun hideLoading() {}

    fun showError(message: String?) {}

    fun showMessage(message: String?) {}
}
