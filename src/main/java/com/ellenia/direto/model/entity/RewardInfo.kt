package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize

/**
 * A promotion the user chose to apply to the cart: a voucher, or a loyalty reward or prize with
 * the reward it grants.
 */
@Parcelize
data class RewardInfo(
    var promotion: Promotion,
    var reward: Reward? = null
) : Parcelable {

    enum class Promotion {
        Voucher,
        Reward,
        Prize
    }

    companion object {
        // From the map the loyalty screen sends: its "type" ("reward" or "prize") and the reward's fields
        @JvmStatic
        fun fromMap(map: HashMap<String, Any>): RewardInfo {
            // Any type other than "prize", a missing one included, counts as a loyalty reward.
            // Voucher is never made here.
            val promotion = if (map["type"] == "prize") Promotion.Prize else Promotion.Reward
            val gson = Gson()
            // The map goes through a JSON tree so that Gson fills Reward by its serialized field
            // names.
            return RewardInfo(promotion, gson.fromJson(gson.toJsonTree(map), com.ellenia.direto.model.entity.Reward::class.java))
        }
    }
}
