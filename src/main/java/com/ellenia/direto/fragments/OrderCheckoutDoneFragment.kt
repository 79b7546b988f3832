package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import com.ellenia.direto.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.utils.AppSettings

/**
 * The page of the order just placed (extras order_id, store_encoded, show_back). Its back button,
 * like the back key, returns to the store's screen and closes the payment screens behind it.
 */
class OrderCheckoutDoneFragment : OrderFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.back).setOnClickListener { backToStore() }
        // Tied to the view's lifecycle, so it goes with the view; while there, it replaces the
        // default back.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = backToStore()
        })
    }

    private fun backToStore() {
        // The argument comes first, then the store in AppSettings; with neither, back does nothing
        // and the page stays open.
        val storeEncoded = arguments?.getString("store_encoded") ?: AppSettings.default.storeEncoded ?: return
        startActivity(IntentsFactory.createStoreByEncodedIntent(requireContext(), storeEncoded))
    }
}
