/*
 * Turns one menu entry into display state for a menu row: title, description, image flag, a styled
 * price line, and badge, highlight and opacity state. Text and prices are set once in init. Badge,
 * highlight and alpha are recomputed by staticUpdateItemState each time the store's cart LiveData
 * emits, using the cart's schedule date. The cart is observed with observeForever, so onCleared
 * must remove that observer to stop updates once the view model is gone.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.strikeThrough
import com.ellenia.direto.extensions.withColor
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.mahaloPoke.R
import java.util.Calendar

class MenuItemViewModel(
        val menuItem: MenuData.MenuItem,
        val menuViewModel: MenuViewModel?,
) : BaseViewModel() {

    /**
     * Row opacity: 1.0 for items that can be ordered, 0.5 for items in short supply or not
     * available at the schedule date.
     */
    val alpha = MutableLiveData<Float>()
    val isHighlighted = MutableLiveData<Boolean>()
    val highlightColor = MutableLiveData<Int>()
    val titleText = MutableLiveData<String>()
    val descriptionText = MutableLiveData<String>()
    val priceText = MutableLiveData<CharSequence>()
    val fromPriceText = MutableLiveData<CharSequence>()
    val badgeText = MutableLiveData<String>()
    val badgeColor = MutableLiveData<Int>()
    val isBadgeVisible = MutableLiveData<Boolean>()
    val imageUrl = MutableLiveData<String>()
    val hasImage = MutableLiveData<Boolean>()

    private val cartRepository by lazy { CartRepository() }
    /**
     * Resolved lazily on first access in init, for the store id held by AppSettings at that
     * moment.
     */
    private val cartLiveData: LiveData<Cart> by lazy { cartRepository.getCart(AppSettings.default.storeId) }
    /**
     * Kept so onCleared can remove the exact observer instance registered with observeForever.
     */
    private var cartObserver: Observer<in Cart>? = null

    init {
        menuItem.item.let { item ->
            titleText.setValue(item.name)
            descriptionText.setValue(item.description)
            // A null or empty cover photo leaves imageUrl unset and only sets hasImage to false.
            if (item.cover_photo.isNullOrEmpty()) {
                hasImage.setValue(false)
            } else {
                imageUrl.setValue(item.cover_photo)
                hasImage.setValue(true)
            }

            // Without a promotional old price the row shows one line: for a CUSTOM item, a gray
            // starting-at prefix and then the bold black price. Other types get an empty prefix,
            // and fromPriceText is set to null.
            if (item.formatted_promotional_old_price.isNullOrEmpty()) {
                val grayColor = app.let { ContextCompat.getColor(it, R.color.gray90) }
                val blackColor = app.let { ContextCompat.getColor(it, R.color.gray100) }
                val startingAt: CharSequence = if (item.type == "CUSTOM") app.getString(R.string.starting_at_).withColor(grayColor) else ""
                val price = item.formatted_price.withColor(blackColor).bold()
                fromPriceText.setValue(null)
                priceText.setValue(TextUtils.concat(startingAt, price))
            } else {
                // With a promotion, fromPriceText holds the from-label and the struck-through old
                // price. priceText puts a gray to-label before the bold current price, using
                // to-starting-at for CUSTOM items.
                val grayColor = app.let { ContextCompat.getColor(it, R.color.gray90) }
                val blackColor = app.let { ContextCompat.getColor(it, R.color.gray100) }
                fromPriceText.setValue(
                        TextUtils.concat(
                                app.getString(R.string.from_),
                                item.formatted_promotional_old_price?.strikeThrough()
                        )
                )
                val toStartingPrice = if (item.type == "CUSTOM") {
                    app.getString(R.string.to_starting_at_)
                } else {
                    app.getString(R.string.to_)
                }
                priceText.setValue(
                        TextUtils.concat(toStartingPrice.withColor(grayColor), item.formatted_price.withColor(blackColor).bold())
                )
            }
            // observeForever has no lifecycle owner, so the observer stays registered until
            // onCleared removes it. A null cart passes a null schedule date on to the state
            // update.
            if (cartObserver == null) {
                cartObserver = Observer<Cart> { cart ->
                    staticUpdateItemState(menuItem.item, cart?.scheduleDate())
                }
                cartLiveData.observeForever(cartObserver!!)
            }
        }
    }

    /**
     * Without this removal the repository's LiveData would keep a reference to this view model.
     */
    override fun onCleared() {
        cartObserver?.let {
            cartLiveData.removeObserver(it)
        }
        cartObserver = null
    }

    companion object {

        @JvmStatic
        fun MenuItemViewModel.staticUpdateItemState(item: Item, scheduleDate: Calendar?) {
            data class BadgeData(val textRes: Int, val colorRes: Int)
            data class HighlightData(val colorRes: Int)

            fun applyBadgeData(data: BadgeData) {
                badgeColor.setValue(ContextCompat.getColor(app, data.colorRes))
                badgeText.setValue(
                        app.getString(data.textRes)
                )
                isBadgeVisible.setValue(true)
            }

            // Featured items use one color for both the badge and the row highlight, and the badge
            // text is the item's tag, or empty when the tag is null.
            fun applyHighlightColor(data: HighlightData) {
                @ColorInt val color = ContextCompat.getColor(app, data.colorRes)

                badgeColor.setValue(color)
                badgeText.setValue(item.tag ?: "")
                isBadgeVisible.setValue(true)

                highlightColor.setValue(color)
                isHighlighted.setValue(true)
            }

            fun applyAdditionalStatus() {
                // The new flag takes precedence over any featured kind and turns the highlight
                // off.
                if (item.isNew) {
                    // New items use the store's own color for the badge
                    badgeColor.setValue(AppSettings.default.color)
                    badgeText.setValue(app.getString(R.string.new_item))
                    isBadgeVisible.setValue(true)
                    isHighlighted.setValue(false)
                    return
                }
                when (item.getFeaturedItemEnum()) {
                    Item.FeaturedItemEnum.MOST_ORDERED -> applyHighlightColor(HighlightData(R.color.most_ordered))
                    Item.FeaturedItemEnum.FOR_YOU -> applyHighlightColor(HighlightData(R.color.for_you))
                    Item.FeaturedItemEnum.CUSTOM -> applyHighlightColor(HighlightData(R.color.custom))
                    else -> {
                        isBadgeVisible.setValue(false)
                        isHighlighted.setValue(false)
                    }
                }
            }

            fun applyAvailability() {
                // Reset first so a row that becomes available after a cart change returns to full
                // opacity.
                alpha.setValue(1.0f)
                when {
                    item.isShortSupply() -> {
                        applyBadgeData(BadgeData(R.string.unavailable, R.color.item_unavailable_gray))
                        alpha.setValue(0.5f)
                        isHighlighted.setValue(false)
                    }
                    // The schedule date goes to isAvailableAt as received, including null.
                    !item.isAvailableAt(scheduleDate) -> {
                        applyBadgeData(BadgeData(R.string.unavailable_now, R.color.item_unavailable_gray))
                        alpha.setValue(0.5f)
                        isHighlighted.setValue(false)
                    }
                    else -> {
                        applyAdditionalStatus()
                    }
                }
            }

            applyAvailability()
        }
    }
}
