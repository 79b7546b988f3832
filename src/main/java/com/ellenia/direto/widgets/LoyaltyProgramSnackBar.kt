/*
 * Shows a short-lived snackbar announcing a loyalty benefit. The constructor paints the promotion
 * layout in the app-wide color, sets the given icon tinted white and the benefit text, then adds
 * the view to the container. All of this happens at construction, so new data needs a new
 * instance.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ellenia.direto.extensions.tintView
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LoyaltyProgramSnackBarData
import com.ellenia.mahaloPoke.R
import com.google.android.material.snackbar.Snackbar as MaterialSnackbar

class LoyaltyProgramSnackBar : CustomSnackBar {

    private val context: Context
    private val promotionSnackBarData: LoyaltyProgramSnackBarData

    constructor(
        context: Context,
        loyaltyProgramSnackBarData: LoyaltyProgramSnackBarData,
        coordinatorLayout: View,
    ) : super(context, R.layout.promotion_snackbar, MaterialSnackbar.LENGTH_LONG, coordinatorLayout) {
        this.context = context
        this.promotionSnackBarData = loyaltyProgramSnackBarData

        val layout = snackView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.snackbar)!!
        layout.setBackgroundColor(AppSettings.default.color)

        // The icon goes in as the view's background rather than its image, and the tint is then
        // applied to the view.
        snackView.findViewById<ImageView>(com.ellenia.direto.R.id.loyaltyIcon)!!.setBackgroundResource(loyaltyProgramSnackBarData.iconRes)
        snackView.findViewById<ImageView>(com.ellenia.direto.R.id.loyaltyIcon)!!.tintView(ContextCompat.getColor(context, R.color.white))

        snackView.findViewById<TextView>(com.ellenia.direto.R.id.loyaltyBenefit)!!.setText(loyaltyProgramSnackBarData.benefitText)

        // Appended without any index lookup, because this view is built only once, in the
        // constructor.
        this.container.addView(this.snackView)
    }

}
