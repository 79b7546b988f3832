package com.ellenia.direto.fragments

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The toolbar's up arrow: goes back from the fragment's screen.
 */
internal class NavigationClickListener(private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Nothing happens when detached; otherwise the activity's back handling runs, fragment
        // callbacks included.
        fragment.activity?.onBackPressed()
    }
}
