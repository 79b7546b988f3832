/*
 * Builds the texts for a member-get-member promotion card from one promotion item. The title,
 * reward line and description depend on the login state, the item's availability and its referrer
 * flag. The constructor binds the item once, and bind can be called again with a new item to
 * refresh every field.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colorize
import com.ellenia.direto.extensions.sliceRange
import com.ellenia.direto.extensions.toTitleCase
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.mahaloPoke.R

class MemberGetMemberViewModel(
    item: PromotionData.MemberGetMemberData,
    val promotionsViewModel: PromotionsViewModel?,
) : BaseViewModel() {

    var isReferrer = false
    val description = MutableLiveData<CharSequence>()
    private val rewardsText = MutableLiveData<CharSequence>()
    val title = MutableLiveData<CharSequence>()
    private val rewardsVisible = MutableLiveData<Boolean>()


    init {
        bind(item)
    }

    fun bind(item: PromotionData.MemberGetMemberData) {
        val reward = item.info.reward
        val isLogged = UserRepository.isLoggedIn()
        val isAvailable = item.info.isAvailable()
        // A null referrer flag counts as false, and the field keeps the value from the last bound
        // item.
        isReferrer = item.info.isReferrer ?: false

        // Logged-out users always get the login prompt; only logged-in users are split by
        // isReferrer, and only the non-referrer text is title-cased.
        title.postValue(
            when {
                isLogged -> {
                    if (isReferrer) app.getString(R.string.refer_friends)
                    else app.getString(R.string.make_an_order_to_refer).toTitleCase()
                }
                else -> app.getString(R.string.login_or_sign_up_to_refer)
            }
        )

        // The reward text is built only when both checks pass, so on a later bind that hides it,
        // rewardsText keeps its earlier value.
        if (isAvailable && isLogged) {
            rewardsVisible.value = true
            rewardsText.value = buildRewardsText()
        } else {
            rewardsVisible.value = false
        }

        description.value = buildDescription(reward?.benefitText ?: "")
    }

    /**
     * The quantity is fixed at one, so the singular plural form is used, colored with the app's
     * default color and followed by a space and the awaiting text.
     */
    private fun buildRewardsText(): CharSequence {
        val q = 1
        val rewardsText = app.resources.getQuantityString(R.plurals.rewards, q, q)
        return TextUtils.concat(rewardsText.colorize(AppSettings.default.color), " " + app.getString(R.string.awaiting_you))
    }

    private fun buildDescription(memberReward: String): CharSequence {
        // With a four-character reward, the range runs from 5 to 10 (5 + 4 + 1); a missing reward
        // arrives as an empty string and gives 5 to 6.
        val description = app.getString(R.string.member_get_member_description, memberReward)
        // Highlights the reward inside the description text
        return description.sliceRange(5, 5 + memberReward.length + 1)
    }
}
