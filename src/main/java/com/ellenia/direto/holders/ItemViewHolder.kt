/*
 * Renders one pizza menu item row and keeps it in step with its view model. create inflates the
 * layout through data binding. bind resets the row to an unselected add icon, then observes three
 * view-model values: the image URL, which is loaded by Glide; availability, which greys the texts,
 * fades the header image and toggles the click listener; and selection, which swaps the icon
 * between add and check. The companion helpers find child views by id on the holder's itemView, so
 * they work on any bound holder.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.databinding.ItemViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.mahaloPoke.R

class ItemViewHolder(private val binding: ItemViewHolderBinding) : BaseViewHolder(binding.root) {
    companion object {
        /**
         * Passing false for attachToRoot uses the parent only for layout params and leaves
         * attaching the view to its container.
         */
        fun create(parent: ViewGroup): ItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<ItemViewHolderBinding>(inflater, R.layout.item_view_holder, parent, false)
            return ItemViewHolder(binding)
        }

        /**
         * An unselected item shows ic_add_circle tinted pinkishGrey, and a selected one shows
         * ic_check_circle tinted jadeGreen. Each drawable is wrapped with DrawableCompat before
         * tinting so that setTint also works on older API levels.
         */
        fun updateIcon(holder: ItemViewHolder, itemSelected: Boolean) {
            if (!itemSelected) {
                val drawable = DrawableCompat.wrap(holder.itemView.context.resources.getDrawable(R.drawable.ic_add_circle))
                DrawableCompat.setTint(drawable, holder.itemView.context.resources.getColor(R.color.pinkishGrey))
                holder.itemView.findViewById<ImageView>(com.ellenia.direto.R.id.selectIcon)
                    .setImageDrawable(drawable)
            } else {
                val drawable = DrawableCompat.wrap(holder.itemView.context.resources.getDrawable(R.drawable.ic_check_circle))
                DrawableCompat.setTint(drawable, holder.itemView.context.resources.getColor(R.color.jadeGreen))
                holder.itemView.findViewById<ImageView>(com.ellenia.direto.R.id.selectIcon)
                    .setImageDrawable(drawable)
            }
        }

        /**
         * A null color restores the defaults: AppSettings.default.color for the highlight,
         * darkGray for the detail, black for the title and full opacity for the header image. Any
         * non-null color is applied to all three texts and sets the header alpha to 0.5.
         */
        private fun updateTextColors(holder: ItemViewHolder, color: Int?) {
            holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.highlightText).setTextColor(color
                ?: AppSettings.default.color)
            holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.detailText).setTextColor(color
                ?: holder.itemView.context.resources.getColor(R.color.darkGray))
            holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.titleText).setTextColor(color
                ?: holder.itemView.context.resources.getColor(R.color.black))
            holder.itemView.findViewById<ImageView>(com.ellenia.direto.R.id.imageHeader)
                .alpha = if (color != null) 0.5f else 1f
        }
    }

    /**
     * This is lazy so itemView.context is read only on the first image load. The same options are
     * reused for every later load on this holder, with the same placeholder shown while loading
     * and on error.
     */
    private val options by lazy {
        RequestOptions()
                .placeholder(R.drawable.ic_pizza_placeholder)
                .error(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_pizza_placeholder))
                .centerCrop()
    }


    override fun bind(data: Any?) {
        // Null data returns before anything is reset, so the row keeps its previous state.
        // Non-null data of another type throws ClassCastException.
        val viewModel = (data as PizzaItemViewModel?) ?: return
        releaseBound()
        binding.viewModel = viewModel
        // This clears any listener left from a previous item. The availability observer installs
        // the new one.
        itemView.setOnClickListener(null)

        // If no activity is found, no observers are registered and the icon is not reset.
        val activity = itemView.findActivity() ?: return

        // The icon is preset to unselected so a recycled row does not show the previous item's
        // check before the selected value arrives.
        val drawable = DrawableCompat.wrap(activity.resources.getDrawable(R.drawable.ic_add_circle))
        DrawableCompat.setTint(drawable, activity.resources.getColor(R.color.pinkishGrey))
        itemView.findViewById<ImageView>(com.ellenia.direto.R.id.selectIcon)
                .setImageDrawable(drawable)

        observeBound(viewModel.imageUrl, activity, Observer {
            Glide.with(itemView)
                    .load(it)
                    .apply(options)
                    .into(itemView.findViewById<ImageView>(com.ellenia.direto.R.id.imageHeader))
        })

        observeBound(viewModel.available, activity, Observer<Boolean> {

            // Only an explicit false counts as unavailable. For example, false gives pinkishGrey
            // texts, a header alpha of 0.5 and no click listener, while null or true keep the
            // default colors and make the row clickable.
            val color = if (it != null && it == false) {
                itemView.context.resources.getColor(R.color.pinkishGrey)
            } else {
                null
            }

            updateTextColors(this, color)

            if (it != null && it == false) {
                itemView.setOnClickListener(null)
            } else {
                itemView.setOnClickListener {
                    viewModel.onClick(false)
                }
            }
        })

        observeBound(viewModel.selected, activity, Observer {
            // A null selection is treated as unselected.
            updateIcon(this, it ?: false)
        })

    }


}
