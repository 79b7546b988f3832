/*
 * Shows one or two payment card brands, each as a trimmed name and an icon loaded with Glide.
 * create inflates the layout, and bind reads a CardBrands value and fills the first brand. It
 * shows the second brand's group only when both its name and its icon are present. The binding is
 * not kept; views are looked up by id on itemView at each bind.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.databinding.PaymentMethodsViewBinding
import com.ellenia.direto.utils.ImageUrlHandler

class CardBrandsViewHolder(
    binding: PaymentMethodsViewBinding
) : BaseViewHolder(binding.root) {

    public override fun bind(value: Any?) {
        // A null value returns at once, so the reused views keep whatever an earlier bind put in
        // them.
        val cardBrands = value as CardBrandsAdapter.CardBrands? ?: return

        // A null brand1 stays null after the safe trim, and the TextView then shows no text.
        itemView.findViewById<TextView>(R.id.brand1).text = cardBrands.brand1?.trim()
        loadIcon(itemView.findViewById(R.id.brandIcon1), cardBrands.icon1Url)

        val cardBrand2 = cardBrands.brand2
        val icon2 = cardBrands.icon2Url
        // Both must be non-empty: with brand2 "X" and icon2Url "", the group is hidden. Both
        // branches set visibility because a reused holder may still show a second brand from its
        // last row.
        if (!cardBrand2.isNullOrEmpty() && !icon2.isNullOrEmpty()) {
            itemView.findViewById<Group>(R.id.secondBrand).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.brand2).text = cardBrand2.trim()
            loadIcon(itemView.findViewById(R.id.brandIcon2), icon2)
        } else {
            itemView.findViewById<Group>(R.id.secondBrand).visibility = View.GONE
        }
    }

    /**
     * Glide is tied to the item view's context, and loading into the same ImageView again replaces
     * any earlier request on it. The icon fades in on arrival.
     */
    private fun loadIcon(brand1Icon: ImageView, icon: String?) {
        Glide.with(itemView.context)
            .load(ImageUrlHandler.toUrl(icon))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(brand1Icon)
    }

    companion object {
        fun create(parent: ViewGroup): CardBrandsViewHolder {
            val binding: PaymentMethodsViewBinding = DataBindingUtil
                .inflate(
                    LayoutInflater.from(parent.context),
                    com.ellenia.mahaloPoke.R.layout.payment_methods_view, parent, false
                )
            return CardBrandsViewHolder(binding)
        }
    }
}
