/*
 * Runs a search header: a toggle between two groups, a text field whose edits reach the view model
 * after a pause, and a category spinner. bindViewModel detaches three observers from the previous
 * model and attaches them to the new one against the activity's lifecycle. It then wires the
 * buttons, the keyboard's search action, focus handling and a debounced text subscription. The
 * listeners read the viewModel field when they fire, so they act on the latest bound model. Each
 * bind replaces the single text subscription.
 */
package com.ellenia.direto.holders

import android.content.Context
import android.text.Editable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.ellenia.direto.R
import com.ellenia.direto.adapters.CategoriesSpinner
import com.ellenia.direto.databinding.PizzaItemSearchViewHolderBinding
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import rx.Subscription

class PizzaItemSearchViewHolder(private val binding: PizzaItemSearchViewHolderBinding) :
        BaseViewHolder(binding.root) {

    /**
     * setQuery runs only after 200 ms without edits, so typing "abc" quickly yields one call with
     * "abc".
     */
    private val debounceMillis = 200L // 200 ms

    private var viewModel: PizzaItemSearchViewModel? = null

    private var textSubscription: Subscription? = null

    private val categoriesObserver = Observer<Pair<Int, List<String>>?> { onCategoriesSet(it) }
    private val visibleObserver = Observer<Boolean> { setVisible(it) }
    private val textObserver = Observer<String?> { setSearchText(it) }

    private val width: Float
        get() = widthLazy.value
    
    /**
     * Computed once, on first use: two thirds of the display width, so 1080 px gives 720f. Without
     * an activity the metrics stay zero, which gives 0f.
     */
    private val widthLazy = lazy {
        val displayMetrics = DisplayMetrics()
        itemView.getActivity()?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        displayMetrics.widthPixels.toFloat() * 2 / 3 // 2/3
    }

    override fun bind(obj: Any?) {
        bindViewModel(obj as PizzaItemSearchViewModel?)
    }

    private fun bindViewModel(viewModel: PizzaItemSearchViewModel?) {
        // A null model is ignored, and the previous model and its observers stay attached.
        if (viewModel == null) return
        this.viewModel?.categories?.removeObserver(categoriesObserver)
        this.viewModel?.searchVisible?.removeObserver(visibleObserver)
        this.viewModel?.searchText?.removeObserver(textObserver)
        this.viewModel = viewModel
        binding.viewModel = viewModel
        itemView.getActivity()?.let { activity ->
            this@PizzaItemSearchViewHolder.viewModel?.categories?.observe(activity, categoriesObserver)
            this@PizzaItemSearchViewHolder.viewModel?.searchVisible?.observe(activity, visibleObserver)
            this@PizzaItemSearchViewHolder.viewModel?.searchText?.observe(activity, textObserver)
        }

        itemView.findViewById<Button>(R.id.eN).setOnClickListener { setVisible(true) }
        itemView.findViewById<Button>(R.id.D).setOnClickListener { setVisible(false) }

        // The search key clears focus, which triggers the focus listener below and hides the
        // keyboard. It returns true to consume the action; other actions return false for default
        // handling.
        itemView.findViewById<EditText>(R.id.eK).setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    textView.clearFocus()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }


        // Drops the previous subscription, so repeated binds don't stack several setQuery callers.
        textSubscription?.unsubscribe()
        textSubscription = RxTextView.textChanges(itemView.findViewById<EditText>(R.id.eK))
                .debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .subscribe { sequence ->
                    val s = sequence.toString()
                    // Text written by setSearchText also passes through here, so it reaches
                    // setQuery again after the debounce.
                    this@PizzaItemSearchViewHolder.viewModel?.setQuery(s)
                }

        itemView.findViewById<EditText>(R.id.eK).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Hides the soft keyboard whenever the field loses focus.
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        itemView.findViewById<Button>(R.id.aP).setOnClickListener {
            itemView.getActivity()?.onBackPressed()
        }
    }

    companion object {

        fun create(parent: ViewGroup): PizzaItemSearchViewHolder {
            val binding = DataBindingUtil.inflate<PizzaItemSearchViewHolderBinding>(
                    LayoutInflater.from(parent.context), com.ellenia.mahaloPoke.R.layout.pizza_item_search_view_holder, parent, false)
            return PizzaItemSearchViewHolder(binding)
        }

        /**
         * A null pair hides the category group and leaves the spinner untouched. Otherwise first
         * is the selected index and second holds the labels.
         */
        private fun PizzaItemSearchViewHolder.onCategoriesSet(arg: Pair<Int, List<String>>?) {
            itemView.findViewById<Group>(R.id.ay).visibility = if (arg == null) View.GONE else View.VISIBLE
            if (arg == null) return
            itemView.findViewById<Spinner>(R.id.az).adapter = CategoriesSpinner(arg.second)
            itemView.findViewById<Spinner>(R.id.az).setSelection(arg.first)
            // Forwards each selected position to the model bound when the selection happens.
            itemView.findViewById<Spinner>(R.id.az).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    viewModel?.selectCategory(position)
                }
            }
        }

        /**
         * Passing false while the R.id.be layout is GONE keeps the search layout visible instead
         * of hiding it, so at least one layout stays shown.
         */
        private fun PizzaItemSearchViewHolder.setVisible(arg: Boolean) {
            // Keep the search group shown while the default group is hidden
            if (!arg && itemView.findViewById<ConstraintLayout>(R.id.be).visibility == View.GONE) {
                itemView.findViewById<ConstraintLayout>(R.id.eM).visibility = View.VISIBLE
                return
            }
            itemView.findViewById<ConstraintLayout>(R.id.eM).visibility = if (arg) View.VISIBLE else View.GONE
        }

        private fun PizzaItemSearchViewHolder.setSearchText(arg: String?) {
            // Null is shown as an empty field.
            itemView.findViewById<EditText>(R.id.eK).text = Editable.Factory.getInstance().newEditable(arg ?: "")
        }
    }
}
