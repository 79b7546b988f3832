package com.ellenia.direto.repositories

import com.ellenia.direto.base.AppPreferences

class UserRepository {

    companion object {
        // A user is logged in while a session token is stored
        @JvmStatic
        fun isLoggedIn(): Boolean = AppPreferences.getInstance().getStringOrDefault("token", "").isNotEmpty()
    }
}
