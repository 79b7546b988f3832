/*
 * Implements a function object taking a ReviewOrderFragment, which sets that fragment's
 * finish-button state, recolours and relabels one cached text view, and then calls the fragment's
 * enableScheduleChange.
 */
package com.ellenia.direto.presenters

import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.utils.AppSettings

// Requires a schedule before finishing and prompts the user to pick a time
internal object ScheduleOptionSetter : ((ReviewOrderFragment) -> Unit) {

    override fun invoke(fragment: ReviewOrderFragment) {
        fragment.mFinishButtonState = ReviewOrderFragment.Companion.FinishButtonState.REQUIRE_SCHEDULE
        // Both lookups use the same cached view, and the !! throws a NullPointerException if
        // R.id.cH returns nothing.
        fragment.findCachedView(R.id.cH)!!.findViewById<TextView>(R.id.fF).setTextColor(AppSettings.default.color)
        // The mIsTakeout flag picks the takeout or delivery string, both read from
        // com.ellenia.mahaloPoke.R rather than this package's R.
        fragment.findCachedView(R.id.cH)!!.findViewById<TextView>(R.id.fF).text = if (fragment.mIsTakeout){
            (fragment.getString(com.ellenia.mahaloPoke.R.string.select_schedule_time_takeout))
        }
        else{
            (fragment.getString(com.ellenia.mahaloPoke.R.string.select_schedule_time_delivery))
        }
        fragment.enableScheduleChange()
    }
}
