/*
 * Turns one loyalty-program item into LiveData fields for a program card: name, icon, description,
 * progress bar, a details line and bottom padding. The constructor calls bind once, and bind can
 * run again to show another item. Each call rewrites every field except progressText and
 * progressData, which are set only when progress is shown and otherwise keep their previous
 * values. buildProgressData places rewards as milestones and lists the steps to skip, with a
 * different layout for each loyalty type. buildRewardsText builds the count line shown to
 * logged-in users of active programs.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.applySpan
import com.ellenia.direto.helpers.ColorHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.Reward
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.mahaloPoke.R

class LoyaltyViewModel(item: PromotionData.LoyaltyProgramData) : BaseViewModel() {

    val programName = MutableLiveData<String>()
    val description = MutableLiveData<CharSequence>()
    val progressText = MutableLiveData<CharSequence>()
    val progressData = MutableLiveData<DoubleProgressBar.ProgressData>()
    val showProgress = MutableLiveData<Boolean>()
    val detailsText = MutableLiveData<CharSequence>()
    val detailsColor = MutableLiveData<Int>()
    val iconRes = MutableLiveData<Int>()
    val bottomPadding = MutableLiveData<Int>()

    init { bind(item) }

    fun bind(item: PromotionData.LoyaltyProgramData) {
        val program = item.program
        val showProgress = program.shouldShowProgress
        val isActive = program.isActive
        val redeemableRewardsCount = program.redeemableRewards?.size ?: 0
        val isUserLogged = UserRepository.isLoggedIn()
        // Pixel size of the twenty_dp dimension when the item asks for bottom padding, otherwise
        // 0.
        val bottomPadding = if (item.hasBottomPadding) app.resources.getDimensionPixelSize(R.dimen.twenty_dp) else 0
        val orderStatus = item.order?.getStatus()

        // Progress needs both the program flag and a logged-in user.
        if (showProgress && isUserLogged) {
            this.showProgress.value = true
            this.progressText.value = program.userProgress?.getSummaryText()
            this.progressData.value = buildProgressData(program)
        } else {
            this.showProgress.value = false
        }

        // Active program with a logged-in user shows the redeemable reward count on the accent
        // colour; any other case shows the dark gray "see more" text on white.
        if (isActive && isUserLogged) {
            detailsText.value = buildRewardsText(redeemableRewardsCount)
            detailsColor.value = ColorHelper.getAccentColor()
        } else {
            detailsText.value = app.resources.getString(R.string.see_more_program_details).applyColor(app.resources.getColor(R.color.darkGray))
            detailsColor.value = app.resources.getColor(R.color.white)
        }

        // The first matching case wins: a waiting or scheduled order adds the approval note;
        // otherwise a priced, non-final order on a Points program with user progress adds the
        // acquired points message; otherwise only the description is shown. For example, an order
        // priced 12.5 on a Points program with a non-final status gives the points message, a
        // blank line, then the description.
        description.value =
                if (item.order?.getStatus() == BasicOrder.StatusType.Waiting || item.order?.getStatus() == BasicOrder.StatusType.Scheduled)
                    TextUtils.concat(DeliveryApplication.getInstance().resources.getString(R.string.order_waiting_approve).applyColor(AppSettings.default.color).applySpan(), "\n\n", item.program.descriptionText)
                else if ((item.order?.getPriceValue() ?: 0.toDouble()) > 0 && item.program.loyaltyType == LoyaltyProgram.LoyaltyType.Points && item.program.userProgress != null
                        && orderStatus != null && !BasicOrder.getFinalStatuses().contains(orderStatus))
                    TextUtils.concat(item.program.userProgress?.getAcquiredPointsMessage(item.order?.getPriceValue() ?: 0.toDouble(), orderStatus) ?: "", "\n\n", item.program.descriptionText)
                else
                    item.program.descriptionText

        this.bottomPadding.value = bottomPadding
        this.programName.value = item.program.name
        this.iconRes.value = item.program.iconResId
    }

    private fun buildProgressData(program: LoyaltyProgram): DoubleProgressBar.ProgressData {
        // Approved and pending percents default to 0.0, and the step total defaults to 0.0 when
        // valueBaseCount is null.
        val approved = program.userProgress?.approvedPercent ?: 0.0
        val pending = program.userProgress?.pendingPercent ?: 0.0
        val totalSteps = program.valueBaseCount ?: 0.0

        val type = program.loyaltyType
        val milestones = LinkedHashMap<Double, String>()
        val skipSteps = mutableListOf<Double>()

        // Steps 0 through the total, inclusive, are checked. A step gets a milestone, keyed by the
        // reward's requirement amount, when the first reward with that requirement count exists;
        // otherwise the step is skipped. With a total of 3 and rewards at counts 1 and 3, there
        // are two milestones, and steps 0.0 and 2.0 are skipped.
        if (type == LoyaltyProgram.LoyaltyType.Progressive) {
            val availableRewardsSize = totalSteps.toInt()
            val rewards = program.availableRewards ?: mutableListOf<Reward>()
            (0..availableRewardsSize).forEach { requirementCount ->
                val reward = rewards.firstOrNull { it.getRequirementCount() == requirementCount }
                if (reward != null) milestones[reward.getRequirementAmount()] = reward.getDescription() ?: ""
                else skipSteps.add(requirementCount.toDouble())
            }
        } else if (type == LoyaltyProgram.LoyaltyType.Returning) {
            // There is one milestone at the final step, and every step before it is skipped: a
            // total of 5 skips steps 0.0 through 4.0.
            val availableRewardsSize = totalSteps.toInt()
            milestones[totalSteps] = program.availableRewards?.firstOrNull()?.benefitText ?: ""
            (0 until availableRewardsSize).forEach { step -> skipSteps.add(step.toDouble()) }
        } else {
            // Any other type gets one milestone at the end and no skipped steps.
            milestones[totalSteps] = program.availableRewards?.firstOrNull()?.benefitText ?: ""
        }

        return DoubleProgressBar.ProgressData(approved, pending, totalSteps, milestones, skipSteps)
    }

    /**
     * The count serves both to pick the plural form and as its format argument. The count phrase
     * takes the app colour, and the "awaiting you" text follows after a space.
     */
    private fun buildRewardsText(redeemableRewardsCount: Int): CharSequence
            = TextUtils.concat(app.resources.getQuantityString(R.plurals.rewards, redeemableRewardsCount, redeemableRewardsCount)
            .applyColor(AppSettings.default.color), " ", app.resources.getString(R.string.awaiting_you))

}
