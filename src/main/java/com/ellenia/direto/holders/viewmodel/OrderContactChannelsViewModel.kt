package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.entity.ContactChannel.ContactType
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

/**
 * The store's ways to be reached about an order: its note, and e-mail, phone and WhatsApp
 * buttons, each enabled when the store has that channel.
 */
class OrderContactChannelsViewModel(item: OrderData.OrderContactChannels) : BaseViewModel() {
    /**
     * Declared before the enabled flags, which read them while the object is built.
     */
    val email = channel(item, ContactType.Email)
    val phone = channel(item, ContactType.Phone)
    val whatsapp = channel(item, ContactType.WhatsApp)

    val text = MutableLiveData<String>(channel(item, ContactType.Notes))
    val emailEnabled = MutableLiveData(email.isNotEmpty())
    val phoneEnabled = MutableLiveData(phone.isNotEmpty())
    val whatsappEnabled = MutableLiveData(whatsapp.isNotEmpty())

    /**
     * The first channel of the type wins; a missing one or a missing value gives empty, which
     * disables its button.
     */
    private fun channel(item: OrderData.OrderContactChannels, type: ContactType) =
        item.channels.firstOrNull { it.contactType() == type }?.value ?: ""
}
