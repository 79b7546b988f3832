/*
 * Lets the user pick a date and an hour from two horizontal lists that share one
 * SchedulerViewModel. Date items, hour items and the current selection each arrive through their
 * own LiveData and are passed to the matching adapter. Each list update replaces the adapter's
 * items and then refreshes it. Selection updates go to whichever list the selection's selectDate
 * flag points to.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.SchedulerAdapter
import com.ellenia.direto.databinding.SchedulerFragmentBinding
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel.SelectedSchedule

class SchedulerFragment : BaseFragment<SchedulerViewModel, SchedulerFragmentBinding>() {
    override fun getViewModelClass(): Class<SchedulerViewModel> = SchedulerViewModel::class.java
    override fun getLayoutId() = com.ellenia.mahaloPoke.R.layout.scheduler_fragment

    /**
     * Each adapter is built on first use and receives the view model at that point. The two
     * adapters are separate instances of the same adapter class, one for hours and one for dates.
     */
    private val hourAdapterLazy = lazy { SchedulerAdapter(viewModel) }
    private val hourAdapter: SchedulerAdapter
        get() = hourAdapterLazy.value

    private val dateAdapterLazy = lazy { SchedulerAdapter(viewModel) }
    private val dateAdapter: SchedulerAdapter
        get() = dateAdapterLazy.value

    override fun setupViews() {
        with(viewModel) {
            dateItems.observe(this@SchedulerFragment, Observer {
                // Both lists, and the selection, follow the view model's LiveData for as long as
                // this fragment is active.
                updateDates(it)
            })

            hourItems.observe(this@SchedulerFragment, Observer {
                updateHours(it)
            })

            selectedSchedule.observe(this@SchedulerFragment, Observer {
                updateSelection(it)
            })

            // This exposes the view model to the data-binding layout.
            binding.viewModel = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dates and hours each scroll horizontally in their own list.
        requireView().findViewById<RecyclerView>(R.id.schedule_date_recyclerview).layoutManager = LinearLayoutManager(activity,
                                                                                             RecyclerView.HORIZONTAL,
                                                                                             false)
        requireView().findViewById<RecyclerView>(R.id.schedule_hour_recyclerview).layoutManager = LinearLayoutManager(activity,
                                                                                             RecyclerView.HORIZONTAL,
                                                                                             false)
        requireView().findViewById<RecyclerView>(R.id.schedule_date_recyclerview).adapter = dateAdapter
        requireView().findViewById<RecyclerView>(R.id.schedule_hour_recyclerview).adapter = hourAdapter
        // The icon, toolbar and status bar all use the configured app colour.
        requireView().findViewById<ImageView>(R.id.scheduleIcon).setColorFilter(AppSettings.default.color)

        setupToolbarWithBack(requireView().findViewById(R.id.schedulerToolbar))
        StatusBarColor.setColor(activity, AppSettings.default.color, true)
    }

    private fun updateDates(items: List<ScheduleBase>?) {
        // A null list is replaced by an empty one, which clears the date list instead of leaving
        // the old items in place.
        dateAdapter.setItems(items ?: ArrayList())
        dateAdapter.refresh()
    }

    private fun updateHours(items: List<ScheduleBase>?) {
        // Same as the date list: a null value clears the hour list before the refresh.
        hourAdapter.setItems(items ?: ArrayList())
        hourAdapter.refresh()
    }

    /**
     * The selection's selectDate flag decides which adapter receives the selection. When
     * indexSelected is null, only the flag is passed. For example, an index of null with
     * selectDate true calls dateAdapter.setSelected(true), and a null selection does nothing.
     */
    private fun updateSelection(selectedSchedule: SelectedSchedule?) {
        selectedSchedule?.indexSelected.let {
            if (it == null) {
                if (selectedSchedule?.selectDate == true) {
                    dateAdapter.setSelected(selectedSchedule.selectDate)
                } else if (selectedSchedule != null) {
                    hourAdapter.setSelected(selectedSchedule.selectDate)
                }
            } else {
                // A non-null index can only come from a non-null selection, so selectedSchedule is
                // present here. For example, index 3 with selectDate false calls
                // hourAdapter.setSelected(3, false).
                if (selectedSchedule?.selectDate!!) {
                    dateAdapter.setSelected(it, selectedSchedule.selectDate)
                } else {
                    hourAdapter.setSelected(it, selectedSchedule.selectDate)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
