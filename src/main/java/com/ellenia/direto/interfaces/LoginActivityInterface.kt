package com.ellenia.direto.interfaces

import com.google.android.gms.auth.api.credentials.Credential

/**
 * An activity that hosts the sign-in screens: runs the saved-credentials flow for them and
 * finishes a login.
 */
interface LoginActivityInterface {
    fun startCredentialLogin()

    // A login went through: keeps its credential and ends the login
    fun onCredentialResolved(credential: Credential)

    /**
     * The screen that takes the flow's outcome; CredentialListener's empty defaults let it handle
     * only some of it.
     */
    fun setCredentialListener(listener: CredentialListener)

    fun setLoading(loading: Boolean)

    fun isLoading(): Boolean

    fun markGoogleLoginDialogShown()

    fun getAlreadyShowedGoogleLoginDialog(): Boolean

    // A login went through with no credential to keep
    fun refreshStoreFragment()

    fun disableAutoSignIn()
}
