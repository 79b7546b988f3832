/*
 * Shows an item's weekly availability in a bottom sheet. It observes a map from weekday number to
 * period text. For each entry it appends a table row with the weekday name and the period,
 * followed by a one-pixel divider, and then removes the final divider. The close button dismisses
 * the sheet.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.ItemAvailabilityDialogFragmentBinding
import com.ellenia.direto.extensions.dp
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.ItemAvailabilityDialogViewModel
import com.ellenia.mahaloPoke.R

class ItemAvailabilityDialogFragment : BaseBottomSheetDialogFragment<ItemAvailabilityDialogViewModel, ItemAvailabilityDialogFragmentBinding>() {

    override fun getViewModelClass() = ItemAvailabilityDialogViewModel::class.java

    override fun getLayoutId() = R.layout.item_availability_dialog_fragment

    /**
     * Each emission is passed to showAvailability, which adds rows to the availabilityTable.
     */
    override fun observeViewModel() {
        with(viewModel) {
            availability.observe(this@ItemAvailabilityDialogFragment, Observer {
                showAvailability(it)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.closeButton).setOnClickListener {
            onCloseClicked()
        }
    }

    private fun showAvailability(availability: Map<Number, CharSequence>) {
        // If the fragment is no longer attached to a context, nothing is drawn.
        val context = context ?: return

        // This tracks only the most recently added divider, so the one after the last row can be
        // removed.
        var viewToDisable: View? = null
        availability.forEach { (dayOfWeek, period) ->
            val day = TextView(context).apply {
                // The Number key is converted to Int before DateHelper looks up the weekday name.
                text = DateHelper.getWeekdayName(dayOfWeek.toInt())
                // The 34 dp right padding separates the day column from the period column.
                setPadding(0.dp, 8.dp, 34.dp, 8.dp)
                setTextColor(ContextCompat.getColor(context, R.color.gray90))
            }
            val periodTextView = TextView(context).apply {
                text = period
                setTextColor(ContextCompat.getColor(context, R.color.gray90))
            }
            val tableRow = TableRow(context).apply {
                addView(day)
                addView(periodTextView)
            }
            requireView().findViewById<TableLayout>(R.id.availabilityTable).addView(tableRow)
            viewToDisable = View(context).apply {
                // Each divider spans the full row width and is one pixel high.
                layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1)
                setBackgroundColor(ContextCompat.getColor(context, R.color.divider))
            }
            requireView().findViewById<TableLayout>(R.id.availabilityTable).addView(viewToDisable)
        }
        // No divider after the last row
        if (viewToDisable != null) {
            requireView().findViewById<TableLayout>(R.id.availabilityTable).removeView(viewToDisable)
        }

    }

    private fun onCloseClicked() {
        dismiss()
    }
}
