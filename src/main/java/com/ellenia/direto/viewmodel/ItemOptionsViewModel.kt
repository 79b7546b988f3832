package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.ImageUrlHandler

/**
 * The options of an item of the menu (extra "item"), or of an item already in the cart (extra
 * "cart_item_to_edit", its uid), which adding then replaces.
 */
class ItemOptionsViewModel : OptionsViewModel() {

    val isEmpty = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val isRecyclerVisible = MutableLiveData<Boolean>()
    val loadedItem = MutableLiveData<Item>()

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        val uid = savedInstanceState?.getLong("cart_item_to_edit") ?: 0L
        val entry = if (uid != 0L) {
            editedUid = uid
            CartRepository().cart(storeId).items?.firstOrNull { it.item?.uid == uid }
        } else {
            savedInstanceState?.getParcelable<Item>("item")?.let { newEntry(it) }
        }
        isLoading.value = false
        isEmpty.value = entry == null
        isRecyclerVisible.value = entry != null
        entry ?: return
        bind(entry)
        loadedItem.value = entry.item
    }

    // A tap on the photo shows it whole
    fun collapse() {
        val url = ImageUrlHandler.buildUrl(loadedItem.value?.cover_photo) ?: return
        navigateForResult.value = IntentForResult(IntentsFactory.createPhotoIntent(app, url), 452)
    }
}
