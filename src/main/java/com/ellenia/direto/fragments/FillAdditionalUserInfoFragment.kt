package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.FillAdditionalUserInfoPresenter
import com.ellenia.mahaloPoke.R

open class FillAdditionalUserInfoFragment : SignUpSecondStepFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Must run before super.onCreateView so skipField is already set when the parent builds
        // its view. If "missing_fields" is present, it must hold a non-null String, or !! throws.
        val bundle = appCompatActivity.intent.extras
        if (bundle != null && bundle.containsKey("missing_fields")) {
            skipField = bundle.getString("missing_fields")!!
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * The presenter key comes from a string resource, so it matches whatever that resource
     * resolves to.
     */
    override fun getPresenterKey(): String {
        return resources.getString(R.string.fill_additional_user_info_information)
    }

    override fun createPresenter(): BasePresenter {
        return FillAdditionalUserInfoPresenter()
    }
}
