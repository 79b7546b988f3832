/*
 * Loads the store's message into one shared LiveData, dropping the message last dismissed; update
 * stores a dismissal in the preferences and replaces the shown value, so observers see both server
 * answers and local changes.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.utils.AppSettings

/**
 * The store's message to the user; one the user dismissed (its id is kept on the device) is not
 * shown again.
 */
class UserMessageRepository(private val webservices: Webservices = DeliveryApplication.getWebservices()) {

    private val userMessage = MutableLiveData<UserMessage>()

    fun getUserMessage(): LiveData<UserMessage> {
        // A message without an id is always shown; one whose id equals the stored dismissed id
        // becomes null, as does any failed call.
        webservices.userMessage(AppSettings.default.brand, AppSettings.default.storeEncoded ?: "")
            .compose(DefaultSchedulers.transformer())
            .subscribe({ response ->
                userMessage.value = response.data?.takeIf { it.id == null || it.id != dismissedId() }
            }, { userMessage.value = null })
        return userMessage
    }

    fun update(userMessage: UserMessage) {
        // Only the latest dismissal is remembered, and a message without an id is stored as 0.
        if (userMessage.dismissed) AppPreferences.getInstance().putLong(DISMISSED, userMessage.id ?: 0L)
        this.userMessage.value = userMessage.takeIf { !it.dismissed }
    }

    private fun dismissedId(): Long = AppPreferences.getInstance().getLong(DISMISSED)

    companion object {
        private const val DISMISSED = "dismissed_user_message"
    }
}
