package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.utils.AppSettings
import rx.Observable

/**
 * The signed-in user: signing in and out through the server, and the user and session token kept
 * on the device ("token" in the preferences, sent with every request).
 */
class UserRepository(
    private val webservices: Webservices = DeliveryApplication.getWebservices(),
    private val preferences: AppPreferences = AppPreferences.getInstance()
) {

    fun login(store: BasicStoreInterface, email: String, password: String): Observable<LoginResponse> =
        webservices.login(AppSettings.default.brand, store.encodedName, email, password)
            .compose(DefaultSchedulers.transformer())

    fun resetPassword(store: BasicStoreInterface, email: String): Observable<ResetPasswordResponse> =
        webservices.resetPassword(AppSettings.default.brand, store.encodedName, email, "")
            .compose(DefaultSchedulers.transformer())

    /**
     * The token is stored first, then the user; the callback runs only after both are kept.
     */
    fun saveUser(user: User, token: String, callback: () -> Unit = {}) {
        preferences.putString("token", token)
        LocalStore.put(USER, user)
        callback()
    }

    // A user who signed up from the landing page (before choosing a store) is kept the same way
    fun saveUser(user: User, token: String, fromLandingPage: Boolean, callback: () -> Unit) =
        saveUser(user, token, callback)

    fun userLiveData(): LiveData<User> = LocalStore.liveData(USER, User::class.java)

    /**
     * Empty when no user is stored.
     */
    fun currentUserId(): String = LocalStore.get<User>(USER, User::class.java)?.id ?: ""

    fun updateUser(name: String?, document: String?, phone: String?, email: String?) {
        // Nothing changes while no user is stored. Otherwise each of the four fields is replaced
        // by the one given, null included.
        val user = LocalStore.get<User>(USER, User::class.java) ?: return
        LocalStore.put(USER, user.copy(name = name, document = document, phone = phone, email = email))
    }

    /**
     * An empty stored token, as logout leaves it, reads as null.
     */
    fun userToken(): String? = preferences.getStringOrDefault("token", "").ifEmpty { null }

    companion object {
        private const val USER = "user"

        // A user is logged in while a session token is stored
        @JvmStatic
        fun isLoggedIn(): Boolean = AppPreferences.getInstance().getStringOrDefault("token", "").isNotEmpty()

        /**
         * Reads only the stored user, not the token, so it may differ from isLoggedIn.
         */
        @JvmStatic
        fun hasUser(): Boolean = LocalStore.get<User>(USER, User::class.java) != null

        // Ends the session of the user signed in
        @JvmStatic
        fun logout(user: User?) {
            // The token is emptied rather than removed; isLoggedIn and userToken both treat empty
            // as no session.
            AppPreferences.getInstance().putString("token", "")
            LocalStore.put(USER, null)
        }
    }
}
