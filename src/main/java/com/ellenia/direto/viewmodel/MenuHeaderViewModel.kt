/*
 * Turns a menu header (promotion callout plus store) into LiveData for the menu header view,
 * binding it as soon as the object is built. Binding the store registers a single forever-observer
 * on the cart and subscribes to business hours. Each cart emission recomputes the pickup or
 * delivery status line, address line, icons and tab styling. Each business-hours response
 * recomputes the open or closed label and its color. The cart observer must be removed in
 * onCleared, and the filter actions go to the parent menu view model when there is one.
 */
package com.ellenia.direto.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.formatDate
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.formatTime
import com.ellenia.direto.extensions.isToday
import com.ellenia.direto.extensions.isTomorrow
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.helpers.LocationHelper
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.BusinessHourShift
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.ItemFilter
import com.ellenia.direto.model.entity.PromotionsCallout
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.mahaloPoke.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The header passed in is bound immediately by init; menu is nullable, so the filter actions do
 * nothing when it is absent.
 */
class MenuHeaderViewModel(private val header: MenuData.Header, val menu: MenuViewModel?) : BaseViewModel() {

    val storeNameText = MutableLiveData<String>()
    val calloutIcon = MutableLiveData<Int>()
    val calloutText = MutableLiveData<CharSequence>()
    val calloutVisible = MutableLiveData<Boolean>()

    /**
     * A plain property, not LiveData, kept in step with calloutVisible by bindCallout.
     */
    var calloutType = PromotionsCallout.CalloutType.Unknown
    val statusColor = MutableLiveData<Int>()
    val statusText = MutableLiveData<String>()

    val deliveryTextColor = MutableLiveData<Int>()
    val deliveryDrawable = MutableLiveData<Drawable>()
    val takeoutTextColor = MutableLiveData<Int>()
    val takeoutDrawable = MutableLiveData<Drawable>()
    val scheduleText = MutableLiveData<String>()
    val addressText = MutableLiveData<String>()
    val addressTextColor = MutableLiveData<Int>()
    val leadingIconRes = MutableLiveData<Int>()
    val loadingVisible = MutableLiveData<Boolean>()
    val trailingIconRes = MutableLiveData<Int>()
    val coverPhotoUrl = MutableLiveData<String>()
    val logoPhotoUrl = MutableLiveData<String>()

    /**
     * Serves both as the guard that stops a second registration and as the handle removed in
     * onCleared.
     */
    private var cartObserver: Observer<in Cart>? = null

    /**
     * Written only on the delivery path of updateFromCart, so a pickup update leaves the previous
     * value in place.
     */
    var address: Address? = null

    /**
     * Stays null until the first cart emission, then follows the latest cart and store settings.
     */
    var headerAction: HeaderAction? = null

    enum class HeaderAction {
        SetAddress,
        SetAddressAndSchedule,
        TraceRoute
    }

    private val cartRepository by lazy { CartRepository() }
    val addressRepository by lazy { AddressRepository() }
    private val businessHourRepository by lazy { BusinessHourRepository() }

    /**
     * Keyed by the store id in AppSettings, not by the id of the header's store.
     */
    private val cartLiveData: LiveData<Cart> by lazy { cartRepository.getCart(AppSettings.default.storeId) }
    var latitude: String = ""
    var longitude: String = ""

    init {
        bindHeader(header)
    }

    /**
     * observeForever is not tied to a lifecycle, so without this removal the cart LiveData would
     * keep calling into this object after it is cleared.
     */
    override fun onCleared() {
        cartObserver?.let {
            cartLiveData.removeObserver(it)
        }
    }

    /**
     * Public so the header can be rebound; the callout and store name refresh, but the cart
     * observer keeps the store captured on the first call.
     */
    fun bindHeader(header: MenuData.Header) {
        bindCallout(header.callout)
        bindStore(header.store)
    }

    private fun bindCallout(callout: PromotionsCallout?) {
        // A null callout or one of type Unknown hides the callout and resets calloutType.
        if (callout != null && callout.getCalloutType() !== PromotionsCallout.CalloutType.Unknown) {
            calloutType = callout.getCalloutType()
            calloutText.value = callout.getFormattedText()
            calloutIcon.value = callout.getIconResource()
            calloutVisible.value = true
        } else {
            calloutType = PromotionsCallout.CalloutType.Unknown
            calloutVisible.value = false
        }
    }

    private fun bindStore(store: Store) {
        storeNameText.value = store.storeName
        // The header observes these as the cover and the logo
        coverPhotoUrl.value = store.coverPhoto
        logoPhotoUrl.value = store.logoPhoto

        observeCart(store)
        loadBusinessHours(store)
    }

    private fun observeCart(store: Store) {
        // Only the first call registers; later store bindings reuse the existing observer.
        if (cartObserver != null) return

        cartObserver = Observer<Cart> { cart -> updateFromCart(cart, store) }
        cartLiveData.observeForever(cartObserver!!)
    }

    private fun loadBusinessHours(store: Store) {
        // Only a response with a non-null data and business_hours list changes the status;
        // otherwise the previous status stays.
        businessHourRepository.subscribe(OnNextSubscriber { response ->
            response.data?.business_hours?.let { updateOpenStatus(it, store) }

        })
    }

    private fun updateFromCart(cart: Cart?, store: Store) {
        if (cart == null) return

        val address = cart.address
        // A cart with no address counts as delivery, not pickup.
        val isPickup = address != null && address.isPickup

        val scheduledAt = cart.scheduleDate()

        val isSchedulingAllowed = store.isFirstOptionEnabled()
        var maxWaitingTime = store.maxWaitingTime
        var minWaitingTime = store.minWaitingTime
        val takeoutTime = store.takeoutTime

        // The fee from the cart address wins; the store's cheapest fee is used only when that is
        // missing.
        val fixedDeliveryFee = address?.deliveryFee?.price ?: store.cheapestDeliveryFee
        val hideAddress = store.hideAddress ?: false

        // Pickup orders show the store's address, delivery orders the cart's
        val displayAddress = if (isPickup) store.address else cart.address

        // Store address coordinates come first, falling back to the store's numeric coordinates as
        // strings.
        latitude = store.address.latitude ?: store.latitude.toString()
        longitude = store.address.longitude ?: store.longitude.toString()

        headerAction = if (isPickup) {
            HeaderAction.TraceRoute
        } else if (isSchedulingAllowed) {
            HeaderAction.SetAddressAndSchedule
        } else {
            HeaderAction.SetAddress
        }

        // If the drawable cannot be loaded, the method returns before any LiveData is touched,
        // including the loading flag.
        val roundCorners = ContextCompat.getDrawable(app, R.drawable.round_corners) ?: return

        val white = ContextCompat.getColor(app, R.color.white)
        val backgroundDrawable = DrawableHelper.tintDrawable(roundCorners, white)

        val hasSchedule = scheduledAt != null
        // On the pickup path this flag is cleared only inside the distance callback below.
        loadingVisible.value = true
        val statusText = if (isSchedulingAllowed) {
            // Store has scheduling enabled
            val scheduleDate = scheduledAt ?: Calendar.getInstance()

            // Only a future schedule counts; a past or missing one shows the generic scheduled
            // label. Example: it is 17:00 and the cart is scheduled for 18:30 today, so the today
            // string gets the formatted time.
            if (hasSchedule && scheduleDate.compareTo(Calendar.getInstance()) > 0) {
                // Orders will be scheduled
                if (scheduleDate.isToday()) {
                    val timeString = scheduleDate.formatTime()
                    if (isPickup) {
                        app.getString(R.string.takeout_today_at_x, timeString)
                    } else {
                        app.getString(R.string.delivery_today_at_x, timeString)
                    }
                } else if (scheduleDate.isTomorrow()) {
                    val timeString = scheduleDate.formatTime()
                    if (isPickup) {
                        app.getString(R.string.takeout_tomorrow_at_x, timeString)
                    } else {
                        app.getString(R.string.delivery_tomorrow_at_x, timeString)
                    }
                } else {
                    // The quoted part of the pattern is literal text placed between the day and
                    // the time.
                    val dateString = scheduleDate.formatDate("EEE, d '\u00e0s' HH:mm")
                    if (isPickup) {
                        app.getString(R.string.takeout_x, dateString)
                    } else {
                        app.getString(R.string.delivery_x, dateString)
                    }
                }
            } else {
                // No future schedule chosen yet
                if (isPickup) {
                    app.getString(R.string.scheduled_takeout)
                } else {
                    app.getString(R.string.scheduled_delivery)
                }
            }
        } else if (isPickup) {
            // Store does not require scheduling and is pickup order
            app.getString(R.string.takeout_in_x_min, takeoutTime)
        } else {
            // Store does not require scheduling and is delivery order
            maxWaitingTime = displayAddress?.deliveryFee?.maxWaitingTime ?: maxWaitingTime
            // Waiting times on the displayed address override the store's, field by field.
            minWaitingTime = displayAddress?.deliveryFee?.minWaitingTime ?: minWaitingTime

            // If neither source has a value, that bound becomes 0.
            val time = TimeFrame(minWaitingTime ?: 0, maxWaitingTime ?: 0)
            app.getString(R.string.delivery_in_x, time.format())
        }

        if (isPickup) {
            // Missing or unparsable coordinates become 0.0.
            val displayLatitude = displayAddress?.latitude?.toDoubleOrNull() ?: 0.0
            val displayLongitude = displayAddress?.longitude?.toDoubleOrNull() ?: 0.0
            // All pickup fields, the status text included, are set only when this callback runs,
            // so they update once the distance is known.
            LocationHelper.getDistanceInMetersBetweenUserLocationAndCoordinate(displayLatitude, displayLongitude) {
                var statusText = statusText
                if (it != null) {
                    // Example: 1500 m gives the kilometers string with "1.5", and 850 m gives the
                    // meters string with "850.0"; String.format uses the default locale for the
                    // decimal separator.
                    val distanceString = if (it > 1000f) {
                        app.getString(R.string.x_kilometers, String.format("%.1f", it / 1000f))
                    } else {
                        app.getString(R.string.x_meters, String.format("%.1f", it))
                    }
                    statusText += " \u2022 $distanceString"
                }

                scheduleText.value = statusText
                leadingIconRes.value = R.drawable.ic_takeout
                trailingIconRes.value = R.drawable.ic_north_east
                addressText.value = displayAddress?.format(hideAddress)
                addressTextColor.value = ContextCompat.getColor(app, R.color.gray100)
                deliveryDrawable.value = null
                deliveryTextColor.value = white
                this@MenuHeaderViewModel.takeoutDrawable.value = backgroundDrawable
                takeoutTextColor.value = AppSettings.default.color
                loadingVisible.value = false
            }
            // Returning here keeps the delivery styling below from overwriting the pickup values.
            return
        }

        // For non pickup orders, show the fee next to the status when available
        this.address = address
        var statusTextWithFee = statusText
        // A null or zero fee is left out. Example: a fee of 5.0 appends a bullet and the formatted
        // price to the status.
        if (fixedDeliveryFee != null && fixedDeliveryFee > 0) {
            statusTextWithFee += " \u2022 " + fixedDeliveryFee.formatPrice()
        }

        // Without a cart address, the line becomes a prompt, which also asks for a time when
        // scheduling is allowed.
        val addressText = address?.formattedAddress ?: if (isSchedulingAllowed) {
            app.getString(R.string.select_address_and_time)
        } else {
            app.getString(R.string.select_address)
        }

        // The prompt uses the app color, while a real address is shown in black.
        val addressColor = if (address != null) {
            ContextCompat.getColor(app, R.color.black)
        } else {
            AppSettings.default.color
        }

        scheduleText.value = statusTextWithFee
        leadingIconRes.value = R.drawable.ic_motorcycle_gray
        trailingIconRes.value = R.drawable.ic_chevron_right
        this.addressText.value = addressText
        addressTextColor.value = addressColor
        deliveryDrawable.value = backgroundDrawable
        deliveryTextColor.value = AppSettings.default.color
        this.takeoutDrawable.value = null
        takeoutTextColor.value = white
        loadingVisible.value = false
    }

    /**
     * Sets the open or closed label from the weekly business hours, the store flags and the
     * current local time.
     */
    private fun updateOpenStatus(businessHours: List<BusinessHour>, store: Store) {
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        // Shift starts are compared as strings, which matches clock order only when they use this
        // same zero-padded form.
        val format = SimpleDateFormat("HH:mm:ss", Locale.US)
        val now = format.format(calendar.time)

        var nextOpenShift: BusinessHourShift? = null
        var hasOpenShift = false
        // Finds the earliest of today's shifts that starts after now. Example: at 10:15:00, with
        // shifts starting at 11:00:00 and 18:00:00, the result is 11:00:00.
        for (hour in businessHours) {
            for (shift in hour.shifts) {
                // dayOfWeek is compared directly with Calendar.DAY_OF_WEEK, where Sunday is 1 and
                // Saturday is 7.
                if (hour.dayOfWeek != null && day == hour.dayOfWeek) {
                    val shiftStart = shift.start ?: ""
                    if (now.compareTo(shiftStart) < 0) {
                        if (nextOpenShift != null) {
                            // A shift with a null start yields 0 here and never replaces the
                            // current candidate.
                            val startComparison = if (shift.start != null) shift.start?.compareTo(nextOpenShift!!.start ?: "") ?: 0 else 0
                            if (startComparison < 0) {
                                nextOpenShift = shift
                            }
                        } else {
                            nextOpenShift = shift
                        }
                    }
                }

                // The first shift flagged open, on any day flagged open, sets the status, and
                // later open shifts are skipped.
                if (hour.isOpenDay && !hasOpenShift) {
                    if (shift.isOpenShift) {
                        if (store.isDeliveryOpen() && (store.isOrderable() || store.isFirstOptionEnabled())) {
                            val openUntilText = app.getString(R.string.open_until, shift.end_pretty)
                            showOpenStatus(true, openUntilText)
                        } else {
                            val closedText = app.getString(R.string.store_unavailable_now)
                            showOpenStatus(false, closedText)
                        }
                        hasOpenShift = true
                    }
                }
            }
        }

        // With no open shift, scheduled ordering comes first, then the next opening time today,
        // then the unavailable text.
        if (!hasOpenShift) {
            if (store.isDeliveryOpen() && store.isFirstOptionEnabled()) {
                val scheduleText = app.getString(R.string.accepting_scheduled_orders)
                showOpenStatus(true, scheduleText)
            } else if (nextOpenShift != null) {
                val closedUntilText = app.getString(R.string.opens_at, nextOpenShift.start)
                showOpenStatus(false, closedUntilText)
            } else {
                val closedText = app.getString(R.string.store_unavailable_now)
                showOpenStatus(false, closedText)
            }
        }
    }

    fun onFilterByDelivery() {
        menu?.filterMenu(ItemFilter.FilterType.Delivery)
    }

    fun onFilterByTakeout() {
        menu?.filterMenu(ItemFilter.FilterType.Takeout)
    }

    /**
     * Green marks open and red marks closed, and the text and color are always set together.
     */
    private fun showOpenStatus(isOpen: Boolean, statusText: String) {
        this.statusText.value = statusText
        val colorRes = if (isOpen) R.color.green else R.color.red
        statusColor.value = ContextCompat.getColor(app, colorRes)
    }
}
