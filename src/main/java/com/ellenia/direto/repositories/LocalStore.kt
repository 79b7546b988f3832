package com.ellenia.direto.repositories

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * What the app keeps on the device (the cart, the chosen address, the user, orders seen), as
 * JSON in the app's preferences, with a live value per key that follows every write.
 */
internal object LocalStore {

    val gson = Gson()

    private val liveValues = mutableMapOf<String, MutableLiveData<Any?>>()

    fun <T> get(key: String, type: Type): T? =
        AppPreferences.getInstance().getSharedPreferences().getString(key, null)?.let { gson.fromJson<T>(it, type) }

    fun put(key: String, value: Any?) {
        val preferences = AppPreferences.getInstance().getSharedPreferences().edit()
        if (value == null) preferences.remove(key) else preferences.putString(key, gson.toJson(value))
        preferences.apply()
        liveValues[key]?.let { if (Looper.myLooper() == Looper.getMainLooper()) it.value = value else it.postValue(value) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> liveData(key: String, type: Type): LiveData<T?> =
        liveValues.getOrPut(key) { MutableLiveData<Any?>(get<T>(key, type)) } as LiveData<T?>
}
