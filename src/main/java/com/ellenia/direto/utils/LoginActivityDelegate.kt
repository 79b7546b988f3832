package com.ellenia.direto.utils

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import com.ellenia.direto.interfaces.CredentialListener
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.api.ResolvableApiException
import timber.log.Timber

/**
 * The activity's side of the saved logins (Google Smart Lock): retrieves a saved credential for
 * the listeners (each page that registered), saves a new one, turns automatic sign-in off.
 */
class LoginActivityDelegate(private var activity: Activity?) {

    /**
     * Null without an activity; every call to the client then does nothing.
     */
    private var client: CredentialsClient? = activity?.let { Credentials.getClient(it) }
    /**
     * A listener registered twice is called once, in the order of registration.
     */
    private val listeners = LinkedHashSet<CredentialListener>()
    private var pendingSave: Credential? = null

    fun setListener(listener: CredentialListener) {
        listeners.add(listener)
    }

    // Asks for a saved e-mail and password; picking among several is resolved with REQUEST_READ
    fun start() {
        val request = CredentialRequest.Builder().setPasswordLoginSupported(true).build()
        client?.request(request)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A successful request that brings no credential tells no listener.
                task.result?.credential?.let { credential -> listeners.forEach { it.onCredentialRetrieved(credential) } }
            } else {
                resolve(task.exception, REQUEST_READ)
            }
        }
    }

    // A declined save tells the listener the credential was rejected
    fun saveCredential(credential: Credential) {
        // Kept so a declined save can be reported to the listeners; only the latest is kept.
        pendingSave = credential
        client?.save(credential)?.addOnCompleteListener { task ->
            if (!task.isSuccessful) resolve(task.exception, REQUEST_SAVE)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_READ -> if (resultCode == Activity.RESULT_OK) {
                data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.let { credential -> listeners.forEach { it.onCredentialRetrieved(credential) } }
            }
            // Any result but OK counts as declined, cancelling included.
            REQUEST_SAVE -> if (resultCode != Activity.RESULT_OK) {
                pendingSave?.let { credential -> listeners.forEach { it.onCredentialRejected(credential) } }
            }
        }
    }

    // Turns automatic sign-in off (a logout), then runs the action whatever the outcome
    fun runWhenReady(action: () -> Unit) {
        // Without a client the action runs at once.
        val task = client?.disableAutoSignIn() ?: return action()
        task.addOnCompleteListener { action() }
    }

    /**
     * After release, late results reach no listener and no resolution screen is started.
     */
    fun release() {
        listeners.clear()
        activity = null
        client = null
    }

    private fun resolve(exception: Exception?, requestCode: Int) {
        // With no activity, no resolution screen can be started.
        val activity = activity ?: return
        if (exception is ResolvableApiException) {
            try {
                exception.startResolutionForResult(activity, requestCode)
            } catch (e: IntentSender.SendIntentException) {
                Timber.e(e, "credential resolution failed")
            }
        } else {
            // Failures that cannot be resolved are only logged; listeners are not told.
            Timber.w(exception, "credentials unavailable")
        }
    }

    companion object {
        // Also handled by AuthenticationFragment as the credential flow's request
        const val REQUEST_READ = 10
        const val REQUEST_SAVE = 11
    }
}
