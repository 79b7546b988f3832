package com.ellenia.direto.base

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A plain fragment that keeps the root view it creates.
 */
open class DeliveryFragment : Fragment() {

    /**
     * Stays null until a subclass assigns it.
     */
    var rootView: View? = null

    companion object {
        /**
         * Builds the fragment by reflection, so the named class needs a public no-argument
         * constructor.
         */
        fun instantiate(context: Context, fragmentName: String): Fragment = Fragment.instantiate(context, fragmentName)
    }
}
