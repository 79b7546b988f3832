/*
 * Binds an AboutUsPaymentsViewModel to a data-bound item view and turns its two LiveData payment
 * lists into rows of brand names and icons. bind stores the view model on the binding, then
 * observes cashPayments and installmentPayments with the hosting activity as lifecycle owner. Each
 * emission clears the matching LinearLayout and rebuilds it through addPaymentMethods. create
 * inflates the layout with the parent supplying layout params but without attaching it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.AboutUsPaymentsViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.AboutUsPaymentsViewModel
import com.ellenia.direto.viewmodel.data.PaymentData
import com.ellenia.mahaloPoke.R

class AboutUsPaymentsViewHolder(private val binding: AboutUsPaymentsViewHolderBinding) :
    BaseViewHolder(binding.root) {

    /**
     * A data value of any other type throws ClassCastException on the cast. A null value binds a
     * null view model and attaches no observers, because both observe calls are null-safe.
     */
    override fun bind(data: Any?) {
        (data as AboutUsPaymentsViewModel?).let {
            binding.viewModel = it

            // Observers need a lifecycle owner. When findActivity finds none, the view model is
            // still set on the binding but the payment sections are left untouched.
            val activity = itemView.findActivity()
            if (activity == null) {
                return
            }

            // removeAllViews runs before the rebuild so that each new list replaces the earlier
            // rows instead of appending to them. The installment observer below does the same for
            // the secondary section.
            it?.cashPayments?.observe(activity, Observer { paymentDataList: List<PaymentData> ->
                binding.paymentSection.removeAllViews()
                addPaymentMethods(
                    this,
                    paymentDataList,
                    binding.paymentSection
                )
            })

            it?.installmentPayments?.observe(activity, Observer { paymentDataList: List<PaymentData> ->
                binding.secondaryPaymentSection.removeAllViews()
                addPaymentMethods(
                    this,
                    paymentDataList,
                    binding.secondaryPaymentSection
                )
            })
        }


    }

    companion object {
        fun create(parent: ViewGroup): AboutUsPaymentsViewHolder {
            return AboutUsPaymentsViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.about_us_payments_view_holder, parent, false
                )
            )
        }

        fun addPaymentMethods(
            viewHolder: AboutUsPaymentsViewHolder,
            paymentData: List<PaymentData>,
            parent: LinearLayout
        ) {
            // Each inflated row shows up to two payment methods
            for (index in 0 until paymentData.size step 2) {
                // Rows are inflated with no parent, so the root's layout_* attributes are dropped
                // and addView supplies default params. For example, five items give rows at index
                // 0, 2 and 4, and the last row holds only item 4.
                val paymentGroup = LayoutInflater.from(viewHolder.itemView.context)
                    .inflate(R.layout.payment_methods_view, null, false)
                val first = paymentData[index]
                paymentGroup.findViewById<TextView>(com.ellenia.direto.R.id.brand1).text = first.name
                paymentGroup.findViewById<ImageView>(com.ellenia.direto.R.id.payment_icon)
                    .setImageResource(first.icon)

                // In an odd-length list the last row has one entry. Its secondBrand group is set
                // to GONE, which hides the second name and icon and frees their space.
                if (index + 1 < paymentData.size) {
                    val second = paymentData[index + 1]
                    paymentGroup.findViewById<TextView>(com.ellenia.direto.R.id.brand2).text = second.name
                    paymentGroup.findViewById<ImageView>(com.ellenia.direto.R.id.payment_icon_first)
                        .setImageResource(second.icon)
                    paymentGroup.findViewById<Group>(com.ellenia.direto.R.id.secondBrand)
                        .visibility = View.VISIBLE
                } else {
                    paymentGroup.findViewById<Group>(com.ellenia.direto.R.id.secondBrand)
                        .visibility = View.GONE
                }

                parent.addView(paymentGroup)
            }

        }
    }
}
