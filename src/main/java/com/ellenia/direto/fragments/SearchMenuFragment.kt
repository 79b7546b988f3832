/*
 * Shows a searchable list of menu items for the application's current store, with a toolbar whose
 * back arrow triggers the activity's back behaviour. Each change to the search bar text is passed
 * to the view model's search, and the adapter, built on that same view model, is redrawn in full
 * whenever menuItems, menuItems2 or loading emit. setupViews registers the view model observers,
 * while onViewCreated wires the toolbar, the list and the text listener. If no store is selected,
 * the host activity is finished instead of the list being attached.
 */
package com.ellenia.direto.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.MenuAdapter
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.databinding.SearchMenuFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.SearchMenuViewModel

class SearchMenuFragment: BaseFragment<SearchMenuViewModel, SearchMenuFragmentBinding>() {

    override fun getViewModelClass() = SearchMenuViewModel::class.java

    override fun getLayoutId(): Int = com.ellenia.mahaloPoke.R.layout.search_menu_fragment

    /**
     * Created lazily on first access, so viewModel must already exist by then; the fragment keeps
     * this one instance across view recreations.
     */
    private val adapter: MenuAdapter by lazy { MenuAdapter(viewModel) }

    private val layoutManager by lazy { LinearLayoutManager(activity) }

    override fun setupViews() {

        // Each of these three sources calls notifyDataSetChanged, so any change in items or
        // loading state redraws the whole list rather than a range.
        viewModel.menuItems2.observe(this, Observer { adapter.notifyDataSetChanged() })
        viewModel.loading.observe(this, Observer { adapter.notifyDataSetChanged() })
        viewModel.menuItems.observe(this, Observer { adapter.notifyDataSetChanged() })
        // The empty result's action clears the search bar too
        viewModel.searchCleared.observe(this, Observer { if (it == true) requireView().findViewById<EditText>(R.id.searchBar).setText("") })

        // Gives the data-bound layout access to the view model for its own bindings.
        binding.viewModel = viewModel
    }

    private fun navigationListener(): View.OnClickListener? {
        return View.OnClickListener { appCompatActivity.onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar becomes the action bar first, so the up arrow enabled next appears on it;
        // its click is then routed to onBackPressed.
        appCompatActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        requireView().findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(navigationListener())
        requireView().findViewById<Toolbar>(R.id.toolbar)?.setContentInsetStartWithNavigation(0)

        val application = DeliveryApplication.getInstance()
        val store = application.store

        // Without a selected store there is no menu to search
        if (store == null) {
            activity?.finish()
        } else {
            requireView().findViewById<RecyclerView>(R.id.storeRecyclerView).let {
                it.adapter = adapter
                it.layoutManager = layoutManager
            }
        }

        // Tints the search bar's background with the configured default colour; SRC_ATOP keeps the
        // drawable's shape and replaces its colour.
        requireView().findViewById<EditText>(R.id.searchBar)?.background?.setColorFilter(AppSettings.default.color, PorterDuff.Mode.SRC_ATOP)

        requireView().findViewById<EditText>(R.id.searchBar).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Searches on every change with the field's full current text rather than the
            // charSequence argument; the other two callbacks do nothing.
            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel.search(requireView().findViewById<EditText>(R.id.searchBar).text.toString())
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
    }

    override fun onDestroyView() {
        // The layout manager outlives the view, so it is detached before the view goes away.
        view?.findViewById<RecyclerView>(R.id.storeRecyclerView)?.layoutManager = null
        super.onDestroyView()
    }
}
