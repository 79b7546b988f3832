/*
 * Fills a saved-card list row from a ProfileAdapter.ProfileItems and lets the row open or close
 * its extra details. bind loads the card image, writes the number, brand, holder, expiry and
 * billing address, and wires two clicks: a tap on the row calls toggleExpanded, and a tap on
 * removeCard hands the card back to its cardItem through removerCard. toggleExpanded reads and
 * flips the holder's isExpanded flag, so the arrow rotation and the cardMoreInfo height animation
 * always follow that flag.
 */
package com.ellenia.direto.holders

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.setTint
import com.ellenia.direto.extensions.withColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView
import rx.functions.Action1

class UserCardsViewHolder(view: View): BaseViewHolder(view) {
    /**
     * bind never resets this, so it carries over when the holder is bound to another card.
     */
    private var isExpanded: Boolean = false
    override fun bind(obj: Any?) {
        obj as ProfileAdapter.ProfileItems
        // Clears any color filter on the icon before Glide loads the new card image into it, so an
        // old tint does not stay on the image.
        itemView.findViewById<ImageView>(R.id.icon)
            .setColorFilter(null)
        Glide.with(itemView.context)
            .load(ImageUrlHandler.buildUrl(obj.cardItem?.card?.imageUrl))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.findViewById<ImageView>(R.id.icon))
        itemView.findViewById<Group>(R.id.cardInfo).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.cardNumber).text = itemView.context.getString(
            R.string.card_final_number, obj.cardItem?.card?.lastFour ?: "xxxx")
        itemView.findViewById<TextView>(R.id.cardBrand).text = obj.cardItem?.card?.brand?.capitalize() ?: ""
        // The year is cut to its last two digits: an expiry year of 2027 gives 27, and a null year
        // gives 0.
        val cardExpiryDate = itemView.context.getString(
            R.string.x_slash_y,
            obj.cardItem?.card?.expiryMonth,
            (obj.cardItem?.card?.expiryYear ?: 0) % 100
        )
        // An empty or missing address text shows the not_defined string instead.
        val billingAddress = if (obj.cardItem?.card?.billingAddress?.displayText().isNullOrEmpty()) {
            itemView.context.getString(R.string.not_defined)
        } else {
            obj.cardItem?.card?.billingAddress?.displayText()
        }
        bindLabelValue(itemView.context.getString(R.string.holder), obj.cardItem?.card?.holderName, itemView.findViewById(R.id.holder))
        bindLabelValue(itemView.context.getString(R.string.expiry_date), cardExpiryDate, itemView.findViewById(R.id.expiryDate))
        bindLabelValue(itemView.context.getString(R.string.billing_address), billingAddress, itemView.findViewById(R.id.billingAddress))
        itemView.findViewById<ImageView>(R.id.expandButton).setTint(
            AppSettings.default.color)
        // The listener is replaced on each bind, so a tap only ever toggles this holder.
        itemView.setOnClickListener { toggleExpanded(this) }
        RxView.clicks(itemView.findViewById<TextView>(R.id.removeCard))
            .map(VoidToUnit)
            .subscribe(Action1<Unit> { obj.cardItem?.let { it.removerCard(it.card) } })
    }

    /**
     * Writes the label in light gray and then appends the value in dark gray to the same TextView;
     * with a null value, only the label is shown.
     */
    private fun bindLabelValue(label: String, value: String?, textView: TextView) {
        textView.text = label.withColor(itemView.resources.getColor(R.color.text_light_gray), 0, label.length)
        if (value != null) {
            textView.append(value.withColor(itemView.resources.getColor(R.color.dark_gray), 0, value.length))
        }
    }

    companion object {
        fun toggleExpanded (holder: UserCardsViewHolder) {
            if (holder.isExpanded) {
                holder.itemView.findViewById<ImageView>(R.id.expandButton)
                    .animate()
                    .rotation(0f)
                    .start()
                val view = holder.itemView.findViewById<ConstraintLayout>(R.id.cardMoreInfo)
                // The height comes from the panel's last layout pass while it is open, so the
                // shrink starts from its current on-screen size.
                val height = view.measuredHeight
                // shrinks the panel from its measured height down to nothing, then hides it
                val a = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        if (interpolatedTime == 1f) {
                            view.visibility = View.GONE
                        } else {
                            view.layoutParams.height = height - (height * interpolatedTime).toInt()
                            view.requestLayout()
                        }
                    }

                    override fun willChangeBounds(): Boolean = true
                }
                // Duration in milliseconds equals the height in density-independent pixels: 300 px
                // at density 2.0 lasts 150 ms.
                a.duration = (height / view.context.resources.displayMetrics.density).toLong()
                view.startAnimation(a)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.expandButton)
                    .animate()
                    .rotation(180f)
                    .start()
                val view = holder.itemView.findViewById<ConstraintLayout>(R.id.cardMoreInfo) as View
                // Measures the panel at the parent's exact width with an unbounded height to find
                // the height it needs when fully shown, even while it is GONE.
                view.measure(View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED))
                val height = view.measuredHeight

                // Starts the panel at 1 px before making it visible, so it does not appear at full
                // size before the first animation frame.
                view.layoutParams.height = 1
                view.visibility = View.VISIBLE
                // grows the panel up to its measured height, then lets it wrap its content
                val mAnim = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        // On the last frame the height becomes WRAP_CONTENT rather than the
                        // measured value, so later content changes can still resize the panel.
                        view.layoutParams.height = if (interpolatedTime == 1f) {
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        } else {
                            (height * interpolatedTime).toInt()
                        }
                        view.requestLayout()
                    }

                    override fun willChangeBounds(): Boolean = true
                }

                mAnim.duration = (height / view.context.resources.displayMetrics.density).toLong()
                view.startAnimation(mAnim)
            }
            // The flag flips as soon as the animation starts, not when it ends, so a second tap
            // during an animation runs the opposite animation.
            holder.isExpanded = !holder.isExpanded
        }
    }
}
