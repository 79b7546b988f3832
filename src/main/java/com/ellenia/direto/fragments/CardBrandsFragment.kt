/*
 * Bottom sheet that lists accepted card brands two per row, optionally preceded by a message about
 * paying in installments. Callers set the brands through setCardBrands and set maxInstallments
 * before the dialog is created, because onCreateDialog reads both only once. That method builds
 * the text, pairs the brands into adapter rows and, on API 27 and above, replaces the window
 * background.
 */
package com.ellenia.direto.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.createSpan
import com.ellenia.direto.model.wrapper.CardBrandWrapper
import com.ellenia.mahaloPoke.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.card_brands_fragment.view.*

class CardBrandsFragment : BottomSheetDialogFragment() {
    // Replaced by setCardBrands and read only in onCreateDialog, so later changes do not reach an
    // open dialog.
    private var cardBrands = emptyList<CardBrandWrapper>()
    internal var maxInstallments: Int? = null

    private val cardsAdapter: CardBrandsAdapter by lazy {
        CardBrandsAdapter()
    }

    fun setCardBrands(cb: List<CardBrandWrapper>) {
        cardBrands = cb
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val contentView = View.inflate(context, R.layout.card_brands_fragment, null)
        var brand = CardBrandsAdapter.CardBrands()
        val cardsList = ArrayList<CardBrandsAdapter.CardBrands>()

        dialog.setContentView(contentView)

        // A null value is treated as 0, so the message appears only for more than one installment.
        // For example, 6 gives the two fixed strings around a green "x times" span.
        if ((maxInstallments ?: 0) > 1) {
            // Without a context neither branch runs, and the views keep their layout visibility.
            context?.let {
                val fullText = TextUtils.concat(
                    getString(R.string.pay_your_order_in_up_to_),
                    getString(R.string.x_times, maxInstallments).createSpan().applyColor(ContextCompat.getColor(it, R.color.green)),
                    getString(R.string._on_the_credit_card)
                )

                contentView.installments.text = fullText
                contentView.installments.visibility = View.VISIBLE
                contentView.installmentWarning.visibility = View.VISIBLE
            }
        } else {
            contentView.installments.visibility = View.GONE
            contentView.installmentWarning.visibility = View.GONE
        }
        // Brands at even indices start a new row on the left; brands at odd indices fill the right
        // side and add the row. With an odd count, the last even index adds its row alone, so 5
        // brands give the rows (0,1), (2,3) and (4).
        for (cardBrand in cardBrands.withIndex()) {
            if (cardBrand.index % 2 == 0) {
                brand = CardBrandsAdapter.CardBrands()

                brand.leftBrand = cardBrand.value.brand
                brand.leftImage = cardBrand.value.card_brand_image
                if (cardBrand.index + 1 >= cardBrands.size) {
                    cardsList.add(brand)
                }
            } else {
                brand.rightBrand = cardBrand.value.brand
                brand.rightImage = cardBrand.value.card_brand_image
                cardsList.add(brand)
            }
        }

        cardsAdapter.items = cardsList
        cardsAdapter.notifyDataSetChanged()
        contentView.cardsRecyclerView.layoutManager = LinearLayoutManager(activity)
        contentView.cardsRecyclerView.setHasFixedSize(true)

        contentView.cardsRecyclerView.adapter = cardsAdapter

        // The white layer is inset from the top by the full display height, so it begins at the
        // bottom edge of the screen; the top layer has no colour set and draws nothing.
        if (Build.VERSION.SDK_INT >= 27) {
            dialog.window?.let { window ->
                val metrics = DisplayMetrics()
                val topView = GradientDrawable()
                val bottomView = GradientDrawable()
                val display = window.windowManager
                val backgroundDrawable: LayerDrawable

                display.defaultDisplay.getMetrics(metrics)
                bottomView.setShape(GradientDrawable.RECTANGLE)
                bottomView.setColor(Color.WHITE)
                backgroundDrawable = LayerDrawable(arrayOf<Drawable>(topView, bottomView))
                backgroundDrawable.setLayerInsetTop(1, metrics.heightPixels)
                window.setBackgroundDrawable(backgroundDrawable)
            }
        }

        return dialog
    }
}
