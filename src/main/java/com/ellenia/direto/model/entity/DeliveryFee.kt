package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

/**
 * A delivery area of a store: a circle around a point, or a polygon given as "lat,lng|lat,lng|...".
 */
class DeliveryFee(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("circle_radius")
    var circleRadius: Double? = null,
    @SerializedName("circle_latitude")
    var circleLatitude: Double? = null,
    @SerializedName("circle_longitude")
    var circleLongitude: Double? = null,
    @SerializedName("polygon")
    var polygon: String = "",
    @SerializedName("store_latitude")
    var storeLatitude: Double? = null,
    @SerializedName("store_longitude")
    var storeLongitude: Double? = null
) {

    /**
     * The values type is expected to hold. The circle fields go with CIRCLE, and polygon
     * ("lat,lng|lat,lng|...") goes with POLYGON.
     */
    object Type {
        const val CIRCLE = "CIRCLE"
        const val POLYGON = "POLYGON"
    }
}
