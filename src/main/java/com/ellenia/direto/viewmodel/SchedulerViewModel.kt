/*
 * Lets the user pick a scheduled day and hour for the store's cart and returns the choice as an
 * activity result. onCreate observes the cart once and, through SchedulingHoursRequest, fetches
 * the available days; the success action hands them to restoreSelection, which reselects the
 * cart's saved schedule or falls back to the first day. selectDay and selectHour keep the current
 * and previous choice as Selected values, and applySelection turns each into an index posted on
 * selectedSchedule while updating selectedCalendar and scheduleCalendar. A day must be chosen
 * before an hour, because setTime combines the hour with the date held in selectedCalendar.
 * Loading, content and error flags and the button's text, color and enabled state are exposed as
 * LiveData for the screen to observe.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.formatDate
import com.ellenia.direto.extensions.formatDateTime
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.AvailableDay
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import java.util.Calendar

class SchedulerViewModel : BaseViewModel() {
    var requestAddress = false
    /**
     * Day list from the last response plus the current and previous day choice; selectDay ignores
     * every call until showDays has set both.
     */
    private var availableDays: List<AvailableDay>? = null
    private var selectedDay: Selected? = null
    /**
     * Hours of the shown day; selectHour ignores every call until showHours has set this.
     */
    private var availableHours: List<String>? = null
    private var selectedHour: Selected? = null

    private val cartRepository by lazy { CartRepository() }
    /**
     * Lazy, so the cart lookup for AppSettings.default.storeId runs on first use, in onCreate.
     */
    private val cart by lazy { cartRepository.getCart(AppSettings.default.storeId) }

    /**
     * Holds only the chosen day's date; it is reset to the current time when a day is deselected.
     */
    private var selectedCalendar: Calendar = Calendar.getInstance()
    /**
     * Full chosen date and time, written by setTime and formatted into the result in
     * onActivityResult.
     */
    val scheduleCalendar: Calendar = Calendar.getInstance()

    val dateItems = MediatorLiveData<List<ScheduleBase>>()
    val hourItems = MediatorLiveData<List<ScheduleBase>>()
    val selectedSchedule = MediatorLiveData<SelectedSchedule>()

    val loading = MutableLiveData<Boolean>()
    val content = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val hasSelectedDay = MutableLiveData<Boolean>()
    val hoursLoading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val textColor = MutableLiveData<Int>()
    val buttonText = MutableLiveData<String>()
    val actionEnabled = MutableLiveData<Boolean>()

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)
        this.requestAddress = bundle?.getBoolean("request_address", false) ?: false
        // Without an encoded store no request is made and no days ever appear.
        AppSettings.default.storeEncoded?.let { storeEncoded ->
            cart.observeOnce(SchedulingHoursRequest(this, storeEncoded))
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val resultAddress: Address? = data?.getParcelableExtra(AddressParentFragment.resultAddressKey)

        // Only request code 600 with RESULT_OK and an address in the data produces a result, which
        // carries the formatted scheduleCalendar and the address.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK && resultAddress != null) {
            val result = Intent()
            result.putExtra("resultSchedule", scheduleCalendar.formatDateTime())
            result.putExtra("resultAddress", resultAddress)
            finishWithResult.value = result
        }
    }

    fun selectDay(selected: Boolean, availableDay: AvailableDay) {
        val selectedDay = this.selectedDay ?: return
        val availableDays = this.availableDays ?: return

        if (selected) {
            val hours = availableDay.hours ?: return
            // The hour list is rebuilt with no hour marked.
            showHours(hours, null)

            // the day selected so far becomes the old selection
            this.selectedDay = if (selectedDay.selected == null)
                Selected(availableDay, null, availableDays)
            else
                Selected(availableDay, selectedDay.selected, availableDays)

            applySelection(this.selectedDay!!, true)

        } else {
            // A deselected day stays only as the old choice, so applySelection resets
            // selectedCalendar.
            this.selectedDay = Selected(null, availableDay, availableDays)
            applySelection(Selected(null, availableDay, availableDays), true)
        }
        // The button stays disabled until an hour is chosen; restoreSelection relies on this
        // order, since a later selectHour enables it again.
        resetButton()
    }

    fun selectHour(selected: Boolean, availableHour: String) {
        val availableHours = this.availableHours ?: return

        if (selected) {
            // the hour selected so far becomes the old selection
            this.selectedHour = if (this.selectedHour?.selected == null)
                Selected(availableHour, null, availableHours)
            else
                Selected(availableHour, this.selectedHour?.selected, availableHours)

            applySelection(this.selectedHour!!, false)
            // The action is enabled and takes the store color once an hour is chosen.
            actionEnabled.value = true
            textColor.value = AppSettings.default.color

        } else {
            // Deselecting an hour posts a null hour index and disables the button;
            // scheduleCalendar keeps its last time.
            this.selectedHour = Selected(null, availableHour, availableHours)
            applySelection(Selected(null, availableHour, availableHours), false)
            resetButton()
        }
    }

    private fun showHours(hours: List<String>, hour: String?) {
        // Stored first because selectHour below returns early without it.
        availableHours = hours

        val items = ArrayList<ScheduleBase>()
        for (h in hours)
            items.add(ScheduleHour(h, h == hour))

        // A preset hour, as passed by restoreSelection, goes through selectHour so the time is set
        // and the button enabled.
        if (!hour.isNullOrEmpty()) {
            selectedHour = Selected(hour, null, hours)
            selectHour(true, hour)
        }

        hourItems.postValue(items)
    }

    private fun showDays(days: List<AvailableDay>, day: AvailableDay) {
        availableDays = days
        // Set before selectDay, whose guards need both fields.
        selectedDay = Selected(day, null, days)

        val items = ArrayList<ScheduleBase>()
        for (d in days)
            items.add(ScheduleDate(d, d == day))

        selectDay(true, day)
        dateItems.postValue(items)
    }

    /**
     * Finds the positions of the new and old choice by equals; for hours [09:00, 10:00] with
     * selected 10:00 and old 09:00, indexSelected is 1 and indexOldSelected is 0.
     */
    private fun applySelection(selected: Selected, date: Boolean) {
        var indexSelected: Int? = null
        var indexOldSelected: Int? = null

        val list = selected.availableList

        for (i in list.indices) {
            if (list[i] == selected.oldSelected)
                indexOldSelected = i
            if (list[i] == selected.selected)
                indexSelected = i
        }

        if (indexSelected == null) {

            // Neither value is in the list, so nothing changes and nothing is posted.
            if (indexOldSelected == null)
                return

            // Reached only on deselection; for days it drops the chosen date and hides the hours
            // spinner.
            if (date) {
                selectedCalendar = Calendar.getInstance()
                hideHoursLoading()
            }

        } else {

            val selectedObject = selected.selected ?: return

            showHoursLoading()

            if (date) {
                val availableDay = selectedObject as AvailableDay
                selectedCalendar = Calendar.getInstance()
                // AvailableDay months are 1-based and Calendar months 0-based, so month 3 becomes
                // Calendar index 2.
                selectedCalendar.set(availableDay.year, availableDay.month - 1, availableDay.day)

            } else {
                // "14:30" splits into 14 and 30; a string without a colon returns before anything
                // is posted.
                val splitHour = (selectedObject as String).split(":")
                if (splitHour.size > 1)
                    setTime(splitHour[0], splitHour[1])
                else
                    return
            }
        }

        selectedSchedule.postValue(SelectedSchedule(indexSelected, date))
    }

    /**
     * Copies the date from selectedCalendar, then sets hour, minute and zero seconds; toInt throws
     * on non-numeric parts.
     */
    private fun setTime(hour: String, minute: String) {
        scheduleCalendar.set(
            selectedCalendar.get(Calendar.YEAR),
            selectedCalendar.get(Calendar.MONTH),
            selectedCalendar.get(Calendar.DAY_OF_MONTH))
        scheduleCalendar.set(Calendar.HOUR_OF_DAY, hour.toInt())
        scheduleCalendar.set(Calendar.MINUTE, minute.toInt())
        scheduleCalendar.set(Calendar.SECOND, 0)
    }

    /**
     * The cart's schedule, if any, is selected again. Without one, restoreSelection falls back to
     * the first day.
     */
    internal class SchedulingHoursRequest(val viewModel: SchedulerViewModel, private val storeEncoded: String) : (Any?) -> Unit {

        override fun invoke(cart: Any?) {
            RepositoryFactory.getInstance().orderSchedulingHours(storeEncoded)
                .subscribe(SchedulingHoursSuccessAction(this, (cart as Cart?)?.scheduleDate()), SchedulingHoursErrorAction(this))
        }
    }

    private fun hideHoursLoading() {
        hoursLoading.postValue(false)
    }

    private fun showHoursLoading() {
        hoursLoading.postValue(true)
    }

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    private fun resetButton() {
        actionEnabled.value = false
        textColor.value = ContextCompat.getColor(app, R.color.clearGray)
    }

    /**
     * Equality is by value; a null selected or oldSelected hashes as 0 through Kotlin's nullable
     * hashCode.
     */
    class Selected(var selected: Any?, var oldSelected: Any?, val availableList: List<Any?>){
        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is Selected
                            && this.selected == other.selected
                            && this.oldSelected == other.oldSelected
                            && this.availableList == other.availableList)
        }

        override fun hashCode(): Int {
            var result = this.selected.hashCode()
            result = 31 * result + this.oldSelected.hashCode()
            result = 31 * result + this.availableList.hashCode()
            return result
        }

        override fun toString(): String {
            return "Selected(selected=${this.selected}, oldSelected=${this.oldSelected}, availableList=${this.availableList})"
        }
    }

    /**
     * Index of the new choice in its list, null after a pure deselection, and whether that list
     * holds days.
     */
    class SelectedSchedule(var indexSelected: Int?, var selectDate: Boolean){
        override fun equals(other: Any?): Boolean {
            return this === other ||
                    (other is SelectedSchedule
                            && this.indexSelected == other.indexSelected
                            && this.selectDate == other.selectDate)
        }

        override fun hashCode(): Int {
            var result = this.indexSelected.hashCode()
            result = 31 * result + if (this.selectDate) 1 else 0
            return result
        }

        override fun toString(): String {
            return "SelectedSchedule(indexSelected=${this.indexSelected}, selectDate=${this.selectDate})"
        }
    }

    companion object {

        /**
         * The companion lets the request callbacks reach the view model's private members.
         */
        internal fun resetView(viewModel: SchedulerViewModel) {
            viewModel.resetButton()
        }

        internal fun showContent(viewModel: SchedulerViewModel) {
            viewModel.loading.postValue(false)
            viewModel.content.postValue(true)
            viewModel.error.postValue(false)
        }

        internal fun showError(viewModel: SchedulerViewModel, message: String) {
            viewModel.loading.postValue(false)
            viewModel.content.postValue(false)
            viewModel.error.postValue(true)
            viewModel.errorMessage.postValue(message)
        }

        /**
         * Reselects a saved schedule when its date is among availableDays, otherwise the first
         * day, so availableDays must not be empty.
         */
        internal fun restoreSelection(viewModel: SchedulerViewModel, availableDays: List<AvailableDay>, calendar: Calendar?) {

            viewModel.hasSelectedDay.postValue(false)

            if (calendar != null) {

                /** Dia Selecionado**/
                var availableDay: AvailableDay? = null

                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val year = calendar.get(Calendar.YEAR)
                // Calendar months are 0-based, so one is added to match AvailableDay.
                val month = calendar.get(Calendar.MONTH) + 1

                // The hour is reselected only if this string equals an entry of the day's hours
                // exactly.
                val hour = calendar.formatDate() ?: ""

                for (d in availableDays) {
                    if (d.day == day && d.year == year && d.month == month) {
                        availableDay = d
                        break
                    }
                }

                // Posted true whenever a calendar is given, even if its date matches no day.
                viewModel.hasSelectedDay.postValue(true)
                if (availableDay != null) {
                    viewModel.showDays(availableDays, availableDay)

                    // A matched day with null hours returns here with no button text set.
                    val hours = availableDay.hours ?: return

                    var availableHour: String? = null
                    for (h in hours) {
                        if (h == hour) {
                            availableHour = h
                            break
                        }
                    }
                    // Runs after showDays, so selectedCalendar already holds the day when
                    // selectHour sets the time.
                    viewModel.showHours(hours, availableHour)
                    viewModel.buttonText.value = app.getString(R.string.update_schedule)
                    return
                }
            }
            // Fallback when there is no calendar or no matching date; hours come from the same
            // first day.
            viewModel.showDays(availableDays, availableDays[0])
            viewModel.availableDays?.get(0)?.hours?.let { hours ->
                viewModel.showHours(hours, null)
                viewModel.buttonText.value = app.getString(R.string.confirm_schedule)
            }
        }

        /**
         * Finishes only a FragmentActivity, returning RESULT_OK with an empty schedule and no
         * address.
         */
        @JvmStatic
        fun finishWithResult(view: View) {
            val activity = view.findActivity()
            if (activity is FragmentActivity) {
                val result = Intent()
                result.putExtra("resultSchedule", "")
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
        }
    }
}
