/*
 * Renders one cart item in the edit-cart list with its title, price, and edit and delete icons,
 * and greys out items whose data carries an error. The default text colors are read once at
 * construction so a recycled row can be restored after showing an error. editItem and deleteItem
 * pass the item's uid to the parent ReviewOrderFragment and then dismiss the hosting
 * EditCartFragment.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.direto.viewmodel.data.OrderSummaryData.OrderSummaryItemError
import com.ellenia.direto.widgets.DeliveryTextView
import timber.log.Timber

class EditCartViewHolder(itemView: View, private val mFragment: EditCartFragment) : BaseViewHolder(itemView) {

    private var itemData: OrderSummaryData? = null

    /**
     * Captured before any bind changes the colors, so these are the layout's own colors, used by
     * the no-error branch.
     */
    private val defaultTitleColors = itemView.findViewById<DeliveryTextView>(R.id.name).textColors
    private val defaultDescriptionColors = itemView.findViewById<TextView>(R.id.price).textColors

    override fun bind(obj: Any?) {
        // A null or non-OrderSummaryData argument throws here rather than leaving the row half
        // bound.
        itemData = obj as OrderSummaryData

        val title = itemView.findViewById<DeliveryTextView>(R.id.name)
        title.text = itemData?.title

        val description = itemView.findViewById<TextView>(R.id.price)
        description.text = itemData?.price
        
        // Fresh listeners are attached on every bind, each built with this holder.
        itemView.findViewById<ImageView>(R.id.icon_edit).setOnClickListener(EditItemClickListener(this))
        itemView.findViewById<ImageView>(R.id.icon_delete).setOnClickListener(DeleteItemClickListener(this))

        // An unset or empty price leaves the text empty, so the price view is removed from the
        // layout instead of taking blank space.
        if (description.text.toString().isEmpty()) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
        }

        val errorLayout = itemView.findViewById<ConstraintLayout>(R.id.error)

        // An unavailable item is greyed out, can't be edited and shows why it is unavailable
        itemData?.error?.let {
            errorLayout.visibility = View.VISIBLE
            // Without a context bind returns here, so the error layout is already visible but the
            // colors, error text and clickability keep their previous state.
            val context = mFragment.context ?: return
            itemView.findViewById<ImageView>(R.id.icon_edit).isClickable = false
            title.setTextColor(ContextCompat.getColor(context, com.ellenia.mahaloPoke.R.color.gray50))
            description.setTextColor(ContextCompat.getColor(context, com.ellenia.mahaloPoke.R.color.gray50))
            itemView.findViewById<ImageView>(R.id.icon_edit).setColorFilter(ContextCompat.getColor(context, com.ellenia.mahaloPoke.R.color.gray50))
            itemView.findViewById<TextView>(R.id.errorText).text = when (it) {
                OrderSummaryItemError.UNAVAILABLE_NOW -> itemView.resources.getString(com.ellenia.mahaloPoke.R.string.unavailable_this_time)
                OrderSummaryItemError.UNAVAILABLE_STATUS -> itemView.resources.getString(com.ellenia.mahaloPoke.R.string.unavailable_at_the_moment)
                OrderSummaryItemError.UNAVAILABLE_DELIVERY -> itemView.resources.getString(com.ellenia.mahaloPoke.R.string.item_unavailable_for_delivery)
                OrderSummaryItemError.UNAVAILABLE_TAKEOUT -> itemView.resources.getString(com.ellenia.mahaloPoke.R.string.item_unavailable_for_takeout)
            }
        } ?: kotlin.run {
            errorLayout.visibility = View.GONE
            title.setTextColor(defaultTitleColors)
            description.setTextColor(defaultDescriptionColors)
            itemView.findViewById<ImageView>(R.id.icon_edit).clearColorFilter()
        }

        }

    companion object {
        fun EditCartViewHolder.editItem() {
            // A holder that was never bound has no item and does nothing, not even dismiss.
            val item = itemData ?: return

            val brandOrderId = item.uid

            val parentFragment = mFragment.parentFragment

            if (parentFragment is ReviewOrderFragment) {
                parentFragment.openItem(brandOrderId)
            } else {
                Timber.e(Throwable(), "User tried to edit an item, but parent fragment was not ReviewOrderFragment")
            }

            // The fragment is dismissed whether or not the parent could handle the edit.
            this.mFragment.dismiss()
        }

        fun EditCartViewHolder.deleteItem() {
            val item = itemData ?: return

            val brandOrderId = item.uid

            val parentFragment = mFragment.parentFragment

            if (parentFragment is ReviewOrderFragment) {
                parentFragment.onItemDeleted(brandOrderId)
            } else {
                Timber.e(Throwable(), "User tried to delete an item, but parent fragment was not ReviewOrderFragment")
            }

            this.mFragment.dismiss()
        }
    }
}
