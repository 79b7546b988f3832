/*
 * Shows pizza options in a vertical list and wires a toolbar back action and a cancel button. The
 * view model is bound before the parent's view setup runs. This fragment sets up its own views
 * before handing control to the parent's setupButtons.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.databinding.PizzaOptionsFragmentBinding
import com.ellenia.direto.extensions.setItemCount
import com.ellenia.direto.viewmodel.PizzaOptionsViewModel

class PizzaOptionsFragment : OptionsFragment<PizzaOptionsViewModel, PizzaOptionsFragmentBinding>() {

    override fun getViewModelClass() = PizzaOptionsViewModel::class.java
    override fun getLayoutId() = com.ellenia.mahaloPoke.R.layout.pizza_options_fragment

    override fun setupViews() {
        // The binding gets the view model before the parent's setup runs.
        binding.viewModel = viewModel

        super.setupViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and buttons are wired only after the parent's onViewCreated has finished.
        setupButtons()
    }

    override fun setupButtons() {
        setupToolbarWithBack(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).layoutManager = LinearLayoutManager(activity,
                                                                                             RecyclerView.VERTICAL,
                                                                                             false)
        requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).adapter = adapter
        // With no item animator, changes redraw without animation.
        requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).itemAnimator = null
        // Cancel goes through the activity's back handling.
        requireView().findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            (activity as AppCompatActivity).onBackPressed()
        }

        // The parent's button setup runs last, after the views have been configured here.
        super.setupButtons()
    }

    /**
     * A null amount does nothing. Otherwise the count is applied to the options list through
     * setItemCount and the keyboard is hidden.
     */
    override fun setItemAmount(integer: Int?) {
        val amount = integer ?: return
        requireView().findViewById<RecyclerView>(R.id.pizzaOptionsRecyclerView).setItemCount(amount)
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
