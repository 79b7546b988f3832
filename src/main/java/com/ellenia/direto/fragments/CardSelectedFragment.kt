/*
 * Shows a saved card for online payment and hands the user's choices to CardSelectedPresenter,
 * which calls back into the public methods here. The card comes from the arguments and is given to
 * the presenter when it is created. Installments and the billing address are picked in screens
 * started for a result, and onActivityResult forwards what comes back. The finish button stays
 * disabled from its tap until enableFinish or openOnlineCheckout runs.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.ellenia.direto.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.cardTracker
import com.ellenia.direto.extensions.setupToolbar
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.views.BaseView
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Splitting
import com.ellenia.direto.presenters.CardSelectedPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.mahaloPoke.R as MahaloR
import kotlinx.android.synthetic.main.card_selected_fragment.*

/**
 * Paying online with a saved card (extra "card"): its installments, its billing address, then
 * the online checkout.
 */
class CardSelectedFragment : BasePresenterFragment() {

    // Read from the arguments on each access; the !! throws unless the fragment was created with a
    // "card" parcelable.
    private val card: Card
        get() = arguments?.getParcelable("card")!!

    private val cardPresenter: CardSelectedPresenter
        get() = getPresenter() as CardSelectedPresenter

    // The card is set before any view exists, so later presenter calls can use selectedCard.
    override fun createPresenter(): BasePresenter<BaseView> = CardSelectedPresenter().apply { selectedCard = card }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(MahaloR.layout.card_selected_fragment, container, false)

    override fun initViews() {
        val view = requireView()
        setupToolbar(view.findViewById<Toolbar>(R.id.fI)) { }
        // Uses the name from the string resource so a shared-element transition can match the
        // preview.
        ViewCompat.setTransitionName(view.findViewById(MahaloR.id.cardPreview), getString(MahaloR.string.card_preview_transition_name))
        cardTracker(this).bind(cardPresenter.selectedCard, view)
        finishOrderBtn.tintBackground(AppSettings.default.color)

        view.findViewById<CheckBox>(R.id.I).setOnCheckedChangeListener { _, isChecked -> cardPresenter.onBillingAddressCheckboxChange(isChecked) }
        view.findViewById<TextView>(R.id.J).setOnClickListener { openBillingAddress() }
        finishOrderBtn.setOnClickListener {
            // Disabled at once so a second tap can't start another validation while one runs.
            finishOrderBtn.isEnabled = false
            cardPresenter.validateCard()
        }
    }

    fun showBillingAddress(address: String?) {
        billingAddressText.text = address
    }

    // Installments are offered when the store splits orders: tapping the row opens them
    fun showInstallment(splitting: Splitting, total: Double, allowsSplitting: Boolean) {
        setInstallment(splitting)
        val row = requireView().findViewById<TextView>(R.id.fG)
        row.setOnClickListener {
            if (allowsSplitting) {
                // Passes true, the total and the card's brand; the chosen Splitting comes back
                // under INSTALLMENTS.
                startActivityForResult(IntentsFactory.createInstallmentsIntent(requireContext(), true, total, card.brand), INSTALLMENTS)
            }
        }
    }

    fun setInstallment(splitting: Splitting) {
        requireView().findViewById<TextView>(R.id.fG).text = splitting.getSplitDescription()
    }

    fun openBillingAddress() {
        startActivityForResult(IntentsFactory.createBillingAddressIntent(context), BILLING_ADDRESS)
    }

    fun enableFinish() {
        finishOrderBtn.isEnabled = true
    }

    fun openOnlineCheckout(order: PaymentOrder) {
        enableFinish()
        startActivity(IntentsFactory.createOnlineCheckoutIntent(context, order))
    }

    override fun showMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Forwarded whatever the result code; with no data the installment stays as it was.
            INSTALLMENTS -> data?.getParcelableExtra<Splitting>("installment")?.let { cardPresenter.setCardInstallment(it) }
            BILLING_ADDRESS -> {
                val address = data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)
                // Only an OK result carrying an address is used. Otherwise the check box is
                // cleared, which also sends false to the presenter through its change listener.
                if (resultCode == Activity.RESULT_OK && address != null) {
                    cardPresenter.setCardAddress(address)
                    showBillingAddress(address.formattedAddress)
                } else {
                    requireView().findViewById<CheckBox>(R.id.I).isChecked = false
                }
            }
        }
    }

    companion object {
        /**
         * Request codes told apart in onActivityResult; they only need to differ from each other.
         */
        private const val BILLING_ADDRESS = 152
        private const val INSTALLMENTS = 154
    }
}
