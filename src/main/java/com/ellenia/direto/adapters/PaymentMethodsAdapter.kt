/*
 * Lists the store's payment methods as radio buttons from payment_method_item. A tap is reported
 * to PaymentMethodsPresenter with the method's id, its name and whether to ask for change. select
 * marks only the methods whose id matches as selected, on the PaymentMethod objects themselves,
 * and redraws. Each button's checked state therefore comes from the models, not the buttons.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import com.ellenia.mahaloPoke.R

/**
 * The store's payment methods, one to choose. amount is the change the store's courier carries:
 * with some, cash asks for the change.
 */
class PaymentMethodsAdapter(private val presenter: PaymentMethodsPresenter) : RecyclerView.Adapter<PaymentMethodsAdapter.MethodViewHolder>() {

    /**
     * Only whether it is above zero matters here, for the change question.
     */
    var amount: Double = 0.0
    private var methods: List<PaymentMethod> = emptyList()

    class MethodViewHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    fun setMethods(methods: List<PaymentMethod>) {
        this.methods = methods
        notifyDataSetChanged()
    }

    /**
     * A null or unknown id unchecks every method.
     */
    fun select(id: Long?) {
        methods.forEach { it.selected = it.id == id }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MethodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payment_method_item, parent, false) as RadioButton)

    override fun onBindViewHolder(holder: MethodViewHolder, position: Int) {
        val method = methods[position]
        holder.button.text = method.name
        // Set on every bind, so a reused button doesn't keep an earlier row's state.
        holder.button.isChecked = method.selected
        holder.button.setOnClickListener {
            // Example: a "money" method with amount 50.0 passes true; with 0.0 it passes false,
            // and so does every other payment kind. A null name is sent as an empty string.
            presenter.onSelectPaymentMethod(method.id, method.name ?: "", method.payment == "money" && amount > 0)
        }
    }

    override fun getItemCount() = methods.size
}
