/*
 * Runs a two-step address entry: the first step takes a zip code and passes it to
 * ZipCodePresenter, and the second step hosts an AddressSecondStepFragment in a child container.
 * The fields mStep, mShowCompleteForm, mIsLoadingVisible and mAddress record the visible step and
 * the loading state, so initViews can put the screen back the way it was when the views are
 * recreated. A chosen address goes to a parent registered through setParent. Analytics events
 * carry the fromSource value, which is read from the arguments in onCreateView.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.core.BuildTypeConfig
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.ZipCodePresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_zip_code.*
import java.lang.ref.WeakReference

class ZipCodeFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {
    /**
     * Controls which step initViews shows. goBack resets it to FIRST and showSecondStep sets it to
     * SECOND.
     */
    @JvmField var mStep = CurrentStep.FIRST
    @JvmField var fromSource: String = ""
    @JvmField var mShowCompleteForm = false
    /**
     * Kept in step with showLoading and hideLoading so that initViews can restore the loading
     * indicator after the views are recreated.
     */
    @JvmField var mIsLoadingVisible = false
    @JvmField var mAddress: Address? = null

    /**
     * Held weakly so this fragment does not keep its parent alive. If setParent was never called,
     * or the parent has been collected, onAddressSelected does nothing.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Empty when the argument or the whole bundle is missing, and trackEvent then logs without
        // the "from" parameter.
        fromSource = arguments?.getString(AddressParentFragment.fromKey, "") ?: ""
        return inflater.inflate(R.layout.fragment_zip_code, container, false)
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return ZipCodePresenter()
    }

    override fun initViews() {
        when (mStep) {
            // goBack is reused here to show the zip input and remove any second-step child that is
            // left over.
            CurrentStep.FIRST -> goBack()
            // Falls back to an empty Address when none has been stored.
            CurrentStep.SECOND -> showSecondStep(mAddress ?: Address(), mShowCompleteForm)
        }

        loading.visibility = if (mIsLoadingVisible) View.VISIBLE else View.GONE

        zip_button.setOnClickListener { submitZip() }

        zip_button.applyColor(AppSettings.default.color)

        dunno_zip_button.setOnClickListener { openZipSearch() }

        // The keyboard Done action submits just like the button. Returning true consumes it, and
        // returning false lets other actions pass through.
        zip.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitZip()
                true
            } else {
                false
            }
        }
    }

    /**
     * Disables all three inputs while the presenter works, so the zip cannot be submitted twice.
     */
    override fun showLoading() {
        mIsLoadingVisible = true
        loading.visibility = View.VISIBLE
        zip_button.isEnabled = false
        dunno_zip_button.isEnabled = false
        zip.isEnabled = false
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        loading.visibility = View.GONE
        zip_button.isEnabled = true
        dunno_zip_button.isEnabled = true
        zip.isEnabled = true
    }

    override fun showError(message: String?) {
        // A null message shows an empty snackbar.
        Snackbar.make(zipCodeContainer, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    override fun goBack() {
        mStep = CurrentStep.FIRST
        first_step_container.visibility = View.VISIBLE
        // Removing the child matters because showSecondStep only adds a fragment when the
        // container is empty, so the next call gets a fresh one.
        childFragmentManager.findFragmentById(R.id.second_step_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    override fun onAddressSelected(address: Address, list: List<Store>?) {
        parentRef?.get()?.onAddressSelected(address, list)
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    private fun openZipSearch() {
        trackEvent("find_zip")
        val webpage = Uri.parse(BuildTypeConfig.findZipCodeUrl())
        startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, webpage))
    }

    private fun submitZip() {
        // The cast relies on createPresenter returning a ZipCodePresenter, and the raw, untrimmed
        // text is passed on.
        trackEvent("submit_zip")
        (getPresenter() as ZipCodePresenter).onSearchZip(zip.text.toString())
    }

    private fun trackEvent(action: String) {
        // For example, a fromSource of "cart" logs ("address", "submit_zip", {from=cart}).
        if (fromSource.isNotEmpty()) {
            analytics().logEvent("address", action, mapOf("from" to fromSource))
        } else {
            analytics().logEvent("address", action)
        }
    }

    fun showSecondStep(address: Address, showCompleteForm: Boolean) {
        mStep = CurrentStep.SECOND
        mShowCompleteForm = showCompleteForm
        mAddress = address
        first_step_container.visibility = View.GONE

        // Adds a child only when the container is empty, so repeated calls do not stack fragments.
        // An existing child keeps the address it was created with.
        if (childFragmentManager.findFragmentById(R.id.second_step_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.second_step_container,
                    AddressSecondStepFragment.newInstance(appActivity as Context,
                            mAddress ?: Address(), mShowCompleteForm, arguments!!).apply {
                        (this as AddressSecondStepFragment).logAddressEvent("zip_select_address") }).commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showZipError(message: String?) {
        // Shows the error on the input's wrapper, unlike the snackbar used by showError.
        zip_wrapper.error = message
    }

    enum class CurrentStep {
        FIRST, SECOND
    }
}
