/*
 * Fills a card page view with a saved card's details. cardTracker wraps the fragment, and bind
 * looks up each child view by id to set the colour, brand image, brand name, last four digits,
 * holder and expiry.
 */
package com.ellenia.direto.extensions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ellenia.direto.model.Card
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.mahaloPoke.R

// Draws a saved card on a page of the fragment's card pager (card_preview_wrapper)
fun cardTracker(fragment: Fragment) = CardTracker(fragment)

class CardTracker(private val fragment: Fragment) {

    // The view must contain each id looked up here. Null fields fall back: a missing last four
    // shows xxxx, and a missing brand leaves the name empty.
    fun bind(card: Card, view: View) {
        view.findViewById<CardView>(R.id.cardPreview).setCardBackgroundColor(AppSettings.default.color)
        Glide.with(fragment).load(ImageUrlHandler.buildUrl(card.imageUrl)).into(view.findViewById<ImageView>(R.id.cardBrandImage))
        view.findViewById<TextView>(R.id.cardBrandName).text = card.brand?.toTitleCase()
        view.findViewById<TextView>(R.id.cardLastFour).text = fragment.getString(R.string.card_final_number, card.lastFour ?: "xxxx")
        view.findViewById<TextView>(R.id.cardHolder).text = card.holderName
        // The year keeps only its last two digits, so 2027 gives 27. A missing month or year
        // becomes an empty string.
        view.findViewById<TextView>(R.id.cardExpiry).text =
            fragment.getString(R.string.x_slash_y, card.expiryMonth?.toString() ?: "", card.expiryYear?.let { (it % 100).toString() } ?: "")
    }
}
