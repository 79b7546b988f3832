package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.PromotionsCallout
import com.ellenia.direto.model.entity.Store

/**
 * The rows of a store's menu and of its search: header, user message, category titles, items,
 * section titles and the empty result.
 */
sealed class MenuData {

    /**
     * callout and loyaltyText default to null.
     */
    class Header(val store: Store, val callout: PromotionsCallout? = null, val loyaltyText: String? = null) : MenuData()

    class UserMessage(val userMessage: com.ellenia.direto.model.UserMessage) : MenuData()

    // expanded: a search result shown open, by its title and description
    data class Category(val id: Long, val name: String, val description: String? = null, val expanded: Boolean = false) : MenuData()

    class MenuItem(val item: Item) : MenuData()

    class SessionTitle(val title: String) : MenuData()

    /**
     * A class rather than an object, so each empty result is a new instance.
     */
    class EmptyView : MenuData()
}
