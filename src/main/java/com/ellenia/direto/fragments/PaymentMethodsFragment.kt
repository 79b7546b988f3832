/*
 * Shows the store's offline payment methods and passes the user's choices to
 * PaymentMethodsPresenter, which calls the public methods here to update the total, the change
 * field and the progress. Typing change, ticking no-change and tapping finish go to the presenter.
 * Its answer ends in showCheckoutDone, which opens the order page and closes this activity with
 * RESULT_OK, or in a refusal that enables the screen again and, for errors, closes with
 * RESULT_CANCELED.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.PaymentMethodsAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.setupToolbar
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.toCurrency
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.mahaloPoke.R
import kotlinx.android.synthetic.main.payment_methods_fragment.*

/**
 * Paying on delivery or takeout: the store's methods, the change for cash, and sending the order.
 * A refused order goes back to the cart with the reason ("error"); a placed one opens its page.
 */
class PaymentMethodsFragment : BasePresenterFragment() {

    var adapter: PaymentMethodsAdapter? = null
    var progressDialog: ProgressDialog? = null

    private val paymentPresenter: PaymentMethodsPresenter
        get() = getPresenter() as PaymentMethodsPresenter

    override fun createPresenter() = PaymentMethodsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.payment_methods_fragment, container, false)

    override fun initViews() {
        val color = AppSettings.default.color
        setupToolbar(toolbar) { it.setBackgroundColor(color) }
        StatusBarColor.setColor(activity, color, true)
        finishOrderBtn.tintBackground(color)

        // Hides the progress bar whenever the adapter calls notifyDataSetChanged; range updates
        // such as notifyItemChanged go to other callbacks and leave it.
        adapter = PaymentMethodsAdapter(paymentPresenter).apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    progressBar.visibility = View.GONE
                }
            })
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // The presenter gets the typed text after changeInput.stripFormatting; a null Editable
        // becomes empty text.
        changeInput.doAfterTextChanged { paymentPresenter.setChange(changeInput.stripFormatting(it?.toString() ?: "")) }
        // A click listener rather than a check listener, so setNoChangeNeeded ticking the box from
        // code doesn't call the presenter back.
        noChangeCheckBox.setOnClickListener { paymentPresenter.onToggleNoChangeNeed(noChangeCheckBox.isChecked) }
        finishOrderBtn.setOnClickListener { paymentPresenter.onFinishOrder() }
    }

    fun onCartUpdated(cart: CartWithItems?) {
        // The free-delivery minimum falls back to 0.0 when the store or its settings are missing,
        // and is passed to getTotalPrice.
        val freeDeliveryMinimum = DeliveryApplication.getInstance().store?.settings?.freeDeliveryMinimum ?: 0.0
        totalText.text = getString(R.string.total) + " " + cart?.getTotalPrice(freeDeliveryMinimum).toCurrency()
    }

    fun showDeliveryMethod(deliveryMethod: Boolean?) {
        // Only an explicit false hides the label; null shows it as true does.
        paymentLabel.visibility = if (deliveryMethod == false) View.GONE else View.VISIBLE
    }

    fun showLabel(label: String) {
        paymentLabel.text = label
    }

    fun showTexts(texts: Map<String, String>?) {
        // A null map or a missing "select_offline_payment" key sets null, which leaves the view
        // empty.
        paymentText.text = texts?.get("select_offline_payment")
    }

    fun selectPaymentMethod(id: Long?) {
        adapter?.select(id)
    }

    fun showChangeInput(total: Double, discount: Double) {
        changeGroup.visibility = View.VISIBLE
        // The hint is the change_for string, a space, then the total as currency.
        changeInput.hint = getString(R.string.change_for) + " " + total.toCurrency()
    }

    fun hideChangeInput() {
        changeGroup.visibility = View.GONE
    }

    fun setNoChangeNeeded(noChange: Boolean) {
        noChangeCheckBox.isChecked = noChange
        // The field is disabled while no change is needed, so a typed amount and the no-change
        // choice can't both be given.
        changeInput.isEnabled = !noChange
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun showMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    fun showCheckoutDone(orderId: Long) {
        hideProgress()
        // The order page opens before finish, and RESULT_OK tells the opener the order was placed.
        startActivity(IntentsFactory.createOrderCheckoutDoneIntent(context, orderId, AppSettings.default.storeEncoded))
        activity?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun showFillAdditionalUserInfo(missingFields: List<MissingField>) {
        onOrderRefused()
        startActivity(IntentsFactory.createFillAdditionalUserInfoIntent(context, missingFields))
    }

    fun showFeeMismatchError(errorMap: Map<String, CharSequence>) = showError(errorMap)

    // Back to the cart, which shows why the order was not placed
    fun showError(errorMap: Map<String, CharSequence>) {
        onOrderRefused()
        // Falls back to the generic_error string when the map has no "description".
        val message = errorMap["description"] ?: getString(R.string.generic_error)
        activity?.run {
            setResult(Activity.RESULT_CANCELED, Intent().putExtra("error", message))
            finish()
        }
    }

    private fun onOrderRefused() {
        hideProgress()
        // Sets the list and the finish button enabled again so another method can be chosen and
        // sent; hideProgress runs first.
        recyclerView.isEnabled = true
        finishOrderBtn.isEnabled = true
    }
}
