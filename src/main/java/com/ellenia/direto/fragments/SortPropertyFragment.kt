/*
 * Shows a bottom sheet with three sort choices for the parent OptionsFragment and its sortKey.
 * When the dialog is created, the radio button matching parentFragment.sortFlags[sortKey] is
 * checked. Each click is routed through the companion function, which calls the parent's
 * sortByProperty with the chosen SortFlag. It then schedules a SortTimerTask 500 ms later on the
 * fragment's timer. sortKey must be set before the dialog is created for the preselection and the
 * sort call to use it.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.HashMap
import java.util.Timer

class SortPropertyFragment : BottomSheetDialogFragment() {

    /**
     * Used both to look up the current flag and as the argument to sortByProperty.
     */
    var sortKey: String? = null
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The true argument makes this a daemon timer, so its thread does not keep the process alive.
     */
    private val timer = Timer("schedule", true)


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        val view = View.inflate(context, R.layout.sort_property_fragment, null)

        // If the fragment is not hosted in an OptionsFragment, no content view is set and an empty
        // dialog is returned.
        if (parentFragment is OptionsFragment<*, *>) {

            dialog.setContentView(view)

            val parentFragment: OptionsFragment<*, *> = parentFragment as OptionsFragment<*, *>

            view.findViewById<RadioButton>(R.id.rbSortDefault).applyColor(AppSettings.default.color)
            view.findViewById<RadioButton>(R.id.rbSortName).applyColor(AppSettings.default.color)
            view.findViewById<RadioButton>(R.id.rbSortPrice).applyColor(AppSettings.default.color)

            // When the key has no stored flag, the else branch leaves all buttons unchecked.
            when (parentFragment.sortFlags[sortKey]) {
                OptionsFragment.SortFlag.Name -> view.findViewById<RadioGroup>(R.id.rgSort).check(R.id.rbSortName)
                OptionsFragment.SortFlag.Price -> view.findViewById<RadioGroup>(R.id.rgSort).check(R.id.rbSortPrice)
                OptionsFragment.SortFlag.Default -> view.findViewById<RadioGroup>(R.id.rgSort).check(R.id.rbSortDefault)
                else -> {
                }
            }

            // Each button passes itself as the view, so the companion function can tell the choice
            // apart by id.
            view.findViewById<RadioButton>(R.id.rbSortDefault).setOnClickListener {
                onSelectSortOption(this, it)
            }

            view.findViewById<RadioButton>(R.id.rbSortName).setOnClickListener {
                onSelectSortOption(this, it)
            }

            view.findViewById<RadioButton>(R.id.rbSortPrice).setOnClickListener {
                onSelectSortOption(this, it)
            }

        }

        return dialog

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    companion object {

        @JvmStatic
        fun onSelectSortOption(fragment: SortPropertyFragment, view: View) {

            // Maps the clicked button's id to a SortFlag; an id matching no branch sorts nothing
            // but still schedules the timer task below.
            when (view.id) {

                R.id.rbSortName -> {

                    // The safe cast makes sorting a no-op if the parent is not an OptionsFragment.
                    val parentFragment = fragment.parentFragment as? OptionsFragment<*, *>

                    parentFragment?.sortByProperty(fragment.sortKey, OptionsFragment.SortFlag.Name)

                }

                R.id.rbSortPrice -> {

                    val parentFragment = fragment.parentFragment as? OptionsFragment<*, *>

                    parentFragment?.sortByProperty(fragment.sortKey, OptionsFragment.SortFlag.Price)

                }

                R.id.rbSortDefault -> {

                    val parentFragment = fragment.parentFragment as? OptionsFragment<*, *>

                    parentFragment?.sortByProperty(fragment.sortKey, OptionsFragment.SortFlag.Default)

                }

            }

            // The task runs on the timer's background thread, not the main thread, about 500 ms
            // after the click.
            fragment.timer.schedule(SortTimerTask(fragment), 500)

        }

    }

}
