/*
 * Entry activity that passes its launching intent to WebserviceHelper and hosts a
 * MainAddressFragment in the DeliveryActivity frame, applying the MainActivity style from several
 * hooks.
 */
package com.ellenia.direto.activities

import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ellenia.direto.base.DeliveryActivity
import com.ellenia.direto.base.DeliveryFragment
import com.ellenia.direto.fragments.MainAddressFragment
import com.ellenia.direto.helpers.WebserviceHelper
import com.ellenia.mahaloPoke.R

class MainActivity : DeliveryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebserviceHelper.handleIntent(intent)
    }

    /**
     * Applies the style on every theme lookup, with force set to true so its attributes replace
     * those already in the theme.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        theme.applyStyle(R.style.MainActivity, true)
        return theme
    }

    override fun onPrepare() {
        setTheme(R.style.MainActivity)
    }

    /**
     * Sets the style again before building the fragment; the empty Bundle gives the fragment
     * non-null arguments.
     */
    override fun createFragment(): Fragment {
        setTheme(R.style.MainActivity)
        val fragment = DeliveryFragment.instantiate(this, MainAddressFragment::class.java.name)
        fragment.arguments = Bundle()
        return fragment
    }

}
