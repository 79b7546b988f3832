/*
 * Shows an item error in a bottom sheet whose content comes from ItemErrorDialogViewModel.
 * observeViewModel binds the view model and subscribes to two LiveData values: view redraws the
 * sheet through bindView, and parentAction forwards one-shot callbacks to the parent fragment.
 * bindView fills the title, description and buttons and attaches small listener classes that keep
 * the fragment and call back into its view model. The action buttons call the view model and then
 * dismiss the sheet, and the availability row opens a child dialog.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.ItemErrorDialogFragmentBinding
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.mahaloPoke.R
import java.io.Serializable

class ItemErrorDialogFragment : BaseBottomSheetDialogFragment<ItemErrorDialogViewModel, ItemErrorDialogFragmentBinding>() {

    override fun getViewModelClass() = ItemErrorDialogViewModel::class.java

    override fun getLayoutId() = R.layout.item_error_dialog_fragment

    override fun observeViewModel() {
        binding.setViewModel(viewModel)
        // Each new View value reruns bindView, which also replaces every click listener.
        viewModel.view.observe(this, Observer {
            bindView(this@ItemErrorDialogFragment, it)
        })
        viewModel.parentAction.observe(this, Observer { action ->
            action ?: return@Observer
            // Clears the value before running it, so a redelivery to a new observer sees null and
            // the action does not run twice. The action runs only if the parent fragment
            // implements ItemErrorDialogParentInterface and is dropped otherwise.
            viewModel.parentAction.value = null
            (parentFragment as? ItemErrorDialogParentInterface)?.let(action)
        })
    }

    companion object {
        /**
         * requireView throws when the fragment has no view, so this must run after the view is
         * created; every step finds its view by id again.
         */
        fun bindView(fragment: ItemErrorDialogFragment, view: ItemErrorData.View) {
            // Captured once and handed to both action listeners; it may be null.
            val actionType = view.actionType
            fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.title).text = view.title
            fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.description).text = view.description

            // An empty availability map hides the row; otherwise a click opens the availability
            // dialog with this same View's map.
            if (view.itemAvailabilities.isEmpty()) {
                fragment.requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.availability).visibility = View.GONE
            } else {
                fragment.requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.availability)
                    .setOnClickListener(AvailabilityClickListener(fragment, view))
                fragment.requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.availability).visibility = View.VISIBLE
            }

            // A null or empty actionText hides the button; secondaryActionText below follows the
            // same rule.
            if (view.actionText?.isNotEmpty() == true) {
                fragment.requireView().findViewById<Button>(com.ellenia.direto.R.id.actionButton).text = view.actionText
                fragment.requireView().findViewById<Button>(com.ellenia.direto.R.id.actionButton).visibility = View.VISIBLE
                fragment.requireView().findViewById<Button>(com.ellenia.direto.R.id.actionButton)
                    .setOnClickListener(ActionClickListener(fragment, actionType))
            } else {
                fragment.requireView().findViewById<Button>(com.ellenia.direto.R.id.actionButton).visibility = View.GONE
            }

            if (view.secondaryActionText?.isNotEmpty() == true) {
                fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.secondaryActionButton).text = view.secondaryActionText
                fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.secondaryActionButton).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.secondaryActionButton)
                    .setOnClickListener(SecondaryActionClickListener(fragment, actionType))
            } else {
                fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.secondaryActionButton).visibility = View.GONE
            }

            // The cancel button is always shown, with its text and colour taken from the data.
            fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.cancelButton).text = view.cancelText
            fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.cancelButton).setTextColor(view.cancelTextColor)
            fragment.requireView().findViewById<TextView>(com.ellenia.direto.R.id.cancelButton)
                .setOnClickListener(CancelClickListener(fragment, view))

        }

        /**
         * The map is cast to Serializable to go into the bundle; a map that is not Serializable
         * makes this cast throw ClassCastException.
         */
        fun showItemAvailabilities(fragment: ItemErrorDialogFragment, itemAvailabilities: Map<*, *>) {
            val args = Bundle().apply {
                putSerializable("view_model_item_availabilities", itemAvailabilities as Serializable)
            }
            // Nothing is shown when the fragment has no activity. The dialog is added through
            // childFragmentManager, so it belongs to this sheet.
            fragment.activity?.run {
                val dialog: ItemAvailabilityDialogFragment = Fragment.instantiate(
                    this,
                    ItemAvailabilityDialogFragment::class.java.name,
                    args
                ) as ItemAvailabilityDialogFragment
                dialog.show(fragment.childFragmentManager, dialog.tag)
            }
        }
    }

    class AvailabilityClickListener(private val fragment: ItemErrorDialogFragment, private val view: ItemErrorData.View) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            showItemAvailabilities(fragment, view.itemAvailabilities)
        }
    }

    class ActionClickListener(private val fragment: ItemErrorDialogFragment, private val actionType: ItemErrorDialogViewModel.ActionType?) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The view model runs the action before the sheet is dismissed.
            fragment.viewModel.action(actionType)
            fragment.dismiss()
        }
    }

    class SecondaryActionClickListener(private val fragment: ItemErrorDialogFragment, private val actionType: ItemErrorDialogViewModel.ActionType?) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Same order as the primary action, through secondaryAction.
            fragment.viewModel.secondaryAction(actionType)
            fragment.dismiss()
        }
    }

    class CancelClickListener(private val fragment: ItemErrorDialogFragment, private val view: ItemErrorData.View) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // A sheet opened for a cart item (extra) hands it back to be removed first. The sheet
            // dismisses only after that completes.
            if (view.extra != null) {
                // Waits for the view model's result before dismissing, so the sheet stays open
                // while the update runs.
                fragment.viewModel.refuseProductsUpdateOnReorder().then {
                    fragment.dismiss()
                }
            } else {
                fragment.dismiss()
            }
        }
    }
}
