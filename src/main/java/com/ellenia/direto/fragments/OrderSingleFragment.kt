/*
 * Shows the same order screen, but with a close icon in place of the up arrow, and the toolbar's
 * navigation click triggers the activity's back handling.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ellenia.direto.R

/**
 * All data handling is inherited, and only the toolbar navigation is changed.
 */
class OrderSingleFragment : OrderFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent sets up the support action bar first, so the new indicator is applied to that
        // bar.
        super.onViewCreated(view, savedInstanceState)

        // If the fragment has no context, the icon and click handling are skipped.
        val context = context ?: return
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(
                ContextCompat.getDrawable(
                        context,
                        com.ellenia.mahaloPoke.R.drawable.ic_close_white_24px
                )
        )

        // A navigation tap is sent to the activity's back handling.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            (activity as AppCompatActivity).onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
