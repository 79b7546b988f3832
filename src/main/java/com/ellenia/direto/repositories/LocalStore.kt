package com.ellenia.direto.repositories

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import com.ellenia.direto.base.AppPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * What the app keeps on the device (the cart, the chosen address, the user, orders seen), as
 * JSON in the app's preferences, with live values that follow every write.
 */
internal object LocalStore {

    val gson = Gson()

    private val preferences: SharedPreferences
        get() = AppPreferences.getInstance().getSharedPreferences()

    /**
     * Null when the key is missing. JSON that does not fit the type makes Gson throw.
     */
    fun <T> get(key: String, type: Type): T? = preferences.getString(key, null)?.let { gson.fromJson<T>(it, type) }

    fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        // Null removes the key, so a later get returns null.
        if (value == null) editor.remove(key) else editor.putString(key, gson.toJson(value))
        editor.apply()
    }

    fun <T> liveData(key: String, type: Type): LiveData<T> = object : LiveData<T>(), SharedPreferences.OnSharedPreferenceChangeListener {

        override fun onActive() {
            // Read on every activation, so writes made while inactive are not missed.
            value = get(key, type)
            preferences.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onInactive() {
            preferences.unregisterOnSharedPreferenceChangeListener(this)
        }

        // A null key: the preferences were cleared
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, changed: String?) {
            if (changed == null || changed == key) value = get(key, type)
        }
    }
}
