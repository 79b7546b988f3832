package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.repositories.UserMessageRepository

/**
 * The store's message to the user over the menu; closing it marks it dismissed in the menu's
 * repository, which then drops it from the menu.
 */
class MenuUserMessageViewModel(@JvmField val userMessage: UserMessage?, menu: MenuViewModel) : BaseViewModel() {

    @JvmField val title = MutableLiveData(userMessage?.title)
    @JvmField val message = MutableLiveData(userMessage?.message)
    @JvmField val userMessageRepository: Lazy<UserMessageRepository> = lazy { menu.userMessageRepository }
}
