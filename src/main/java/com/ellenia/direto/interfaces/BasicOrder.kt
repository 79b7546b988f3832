/*
 * Base class for orders: subclasses supply a raw status key, price, schedule string, comment and
 * canceled and takeout flags, and the shared methods turn them into display values. getStatus maps
 * the key to a StatusType, getStatusLabel builds a localized label on that result from the
 * application's string resources, and getScheduledCalendar parses the schedule string into a
 * Calendar. The raw getters are called again on each use, so each result reflects the subclass's
 * current values.
 */
package com.ellenia.direto.interfaces

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.parseDate
import com.ellenia.mahaloPoke.R
import java.util.Calendar

abstract class BasicOrder {
    abstract fun getStatusKey(): String

    abstract fun getPrice(): Double?

    abstract fun getScheduledAt(): String?

    abstract fun getComment(): String?

    abstract fun getCanceled(): Boolean?

    abstract fun getTakeout(): Boolean?

    fun getPriceValue() = getPrice() ?: 0.0

    fun hasComment() = !getComment().isNullOrEmpty()

    fun getStatus(): StatusType {
        // Branches are tested top to bottom, and any key not listed falls to NotSpecified. That
        // includes "SCHEDULED" and "CANCELED", because those two statuses are only derived from a
        // HIDDEN key.
        return when {
            getStatusKey() == StatusType.Waiting.code -> StatusType.Waiting
            getStatusKey() == StatusType.Warning.code -> StatusType.Warning
            getStatusKey() == StatusType.Approved.code -> StatusType.Approved
            getStatusKey() == StatusType.Rejected.code -> StatusType.Rejected
            getStatusKey() == StatusType.InTransit.code -> StatusType.InTransit
            getStatusKey() == StatusType.Done.code -> StatusType.Done
            // A HIDDEN key splits three ways, in this order: canceled wins over a comment, so
            // HIDDEN with canceled true and comment "call me" gives Canceled, not Scheduled.
            getStatusKey() == StatusType.Hidden.code && getCanceled() == true -> StatusType.Canceled
            getStatusKey() == StatusType.Hidden.code && hasComment() -> StatusType.Scheduled
            getStatusKey() == StatusType.Hidden.code -> StatusType.Hidden
            else -> StatusType.NotSpecified
        }
    }

    /**
     * Hidden and NotSpecified reach the else branch and get an empty label. Every other label
     * needs DeliveryApplication's instance to exist.
     */
    fun getStatusLabel(): String = when (getStatus()) {
        StatusType.Scheduled -> DeliveryApplication.getInstance().getString(R.string.status_scheduled)
        StatusType.Waiting -> DeliveryApplication.getInstance().getString(R.string.status_waiting)
        // Warning deliberately shares the waiting text.
        StatusType.Warning -> DeliveryApplication.getInstance().getString(R.string.status_waiting)
        StatusType.Approved -> DeliveryApplication.getInstance().getString(R.string.status_approved)
        StatusType.Rejected -> DeliveryApplication.getInstance().getString(R.string.status_rejected)
        // A takeout flag that is null or false picks the delivery wording.
        StatusType.InTransit -> if (getTakeout() == true) {
            DeliveryApplication.getInstance().getString(R.string.status_ready_for_takeout)
        } else {
            DeliveryApplication.getInstance().getString(R.string.status_on_the_way)
        }
        StatusType.Canceled -> DeliveryApplication.getInstance().getString(R.string.status_canceled)
        StatusType.Done -> if (getTakeout() == true) {
            DeliveryApplication.getInstance().getString(R.string.withdrawn)
        } else {
            DeliveryApplication.getInstance().getString(R.string.delivered)
        }
        else -> ""
    }

    /**
     * Returns null when there is no scheduled time; otherwise the string is parsed by the
     * parseDate extension on a fresh Calendar.
     */
    fun getScheduledCalendar() = getScheduledAt()?.let { Calendar.getInstance().parseDate(it) }

    enum class StatusType(val code: kotlin.String) {
        Approved("APPROVED"), Done("DONE"), Hidden("HIDDEN"), InTransit(
            "IN_TRANSIT"
        ),
        NotSpecified("NOT_SPECIFIED"), Rejected("REJECTED"), Scheduled("SCHEDULED"), Waiting("WAITING"), Warning("WARNING"), Canceled("CANCELED");
    }

    companion object {
        /**
         * Done, Canceled and Rejected are grouped here as the final statuses.
         */
        fun getFinalStatuses() = listOf(StatusType.Done, StatusType.Canceled, StatusType.Rejected)
    }
}
