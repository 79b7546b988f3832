/*
 * Shows a horizontal list of upsell items inside a frame layout. The widget inflates its own
 * layout and configures the RecyclerView, but attaching an Adapter and filling its items list is
 * left to the caller. The Adapter builds one private ViewHolder per row from the upsell_item
 * layout and passes the caller's click callback to it. Each holder binds name, description, photo
 * and price, and reports the item last bound to it when its row is clicked.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.setImage
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.HorizontalSpaceItemDecoration
import com.ellenia.mahaloPoke.R

class UpsellWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private class ViewHolder(view: View, onItemClickListener: (Item) -> Unit) : BaseViewHolder(view) {

        private val itemName = view.findViewById<TextView>(R.id.item_name)!!
        private val itemDescription = view.findViewById<TextView>(R.id.item_description)!!
        private val itemPhoto = view.findViewById<ImageView>(R.id.item_photo)!!
        private val itemPrice = view.findViewById<TextView>(R.id.item_price)!!

        /**
         * The listener reads item when the click happens, so it always reports the item bound most
         * recently.
         */
        init {
            view.setOnClickListener {
                onItemClickListener(item)
            }
        }

        private lateinit var item: Item

        override fun bind(value: Any?) {
            bindItem(value as Item?)
        }

        fun bindItem(item: Item?) {
            // A null item throws here, so the adapter must only supply non-null items.
            this.item = item!!
            itemName.text = item.name
            itemDescription.text = item.description
            itemPhoto.setImage(item.cover_photo)
            // Custom items show their price as a "starting at" value
            itemPrice.text = item.takeIf { item.type == "CUSTOM" }?.let {
                itemView.resources.getString(R.string.starting_at_x, it.formatted_price)
            } ?: item.formatted_price
        }
    }

    class Adapter(private val onItemClickListener: (Item) -> Unit) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Replacing this list does not notify the adapter, so the caller must signal the change.
         */
        var items = emptyList<Item>()

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.upsell_item, parent, false),
                        onItemClickListener)

        /**
         * The cast holds because onCreateViewHolder creates only ViewHolder instances.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).bindItem(items[position])
        }

        override fun getItemCount() = items.size
    }

    lateinit var recyclerView: RecyclerView

    init {
        // Inflated without a parent and then added by hand, so root layout params from the XML are
        // not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_upsell, null, false)

        // Clears any existing children so the inflated layout is the only child.
        if (childCount > 0) removeAllViews()

        addView(view)
        recyclerView = findViewById<RecyclerView>(R.id.upsell_recyclerview)!!
        (recyclerView.layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
        recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.default_padding_half)))
    }

}
