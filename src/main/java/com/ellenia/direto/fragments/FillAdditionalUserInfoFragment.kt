/*
 * Reuses the second sign-up step's form to complete an existing account. Before the parent builds
 * the view, it copies the host activity's "missing_fields" extra into skipField. It supplies its
 * own presenter and a presenter key read from resources, and showUserInfo fills the form from a
 * login response.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.presenters.FillAdditionalUserInfoPresenter
import com.ellenia.mahaloPoke.R

open class FillAdditionalUserInfoFragment : SignUpSecondStepFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val bundle = appActivity.intent.extras
        // This is assigned before super.onCreateView runs. If the key is present but its value is
        // not a String, getString returns null and the !! throws.
        if (bundle != null && bundle.containsKey("missing_fields")) {
            skipField = bundle.getString("missing_fields")!!
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override val presenterKey: String
        get() = resources.getString(R.string.fill_additional_user_info_information)

    override fun createPresenter(): BasePresenter<BaseView> {
        return FillAdditionalUserInfoPresenter()
    }

    // The account as the server holds it fills the form
    fun showUserInfo(response: LoginResponse) {
        // If data or user is null, the form is left as it is.
        response.data?.user?.let { initializeFields(it) }
    }
}
