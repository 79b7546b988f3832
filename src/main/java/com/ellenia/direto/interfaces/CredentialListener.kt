package com.ellenia.direto.interfaces

import com.google.android.gms.auth.api.credentials.Credential

/**
 * Receives the outcome of the saved-credentials flow that the host activity runs. Each screen
 * overrides the ones it handles.
 */
interface CredentialListener {
    fun onCredentialRetrieved(credential: Credential) {}

    fun onCredentialRejected(credential: Credential) {}

    /**
     * Credential is nullable here and in onCredentialSuccess, so a flow can end without one.
     */
    fun onCredentialResolved(credential: Credential?) {}

    fun fillCredential(credential: Credential) {}

    fun onCredentialSuccess(credential: Credential?) {}
}
