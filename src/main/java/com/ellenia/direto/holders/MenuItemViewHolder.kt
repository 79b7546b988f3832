/*
 * Binds a menu item model to a list row through three LiveData streams: the image URL is loaded
 * with Glide, the badge flag triggers a relayout, and the badge text is written straight to a
 * TextView. bind calls releaseBound before anything else, then registers each stream through
 * observeBound with the host activity as owner. Image and layout work go through companion helpers
 * that take the holder explicitly.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.databinding.MenuItemViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.MenuItemViewModel
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.mahaloPoke.R

class MenuItemViewHolder(private val binding: MenuItemViewHolderBinding) :
    BaseViewHolder(binding.getRoot()) {

    override fun bind(viewModel: Any?) {
        releaseBound()
        val model = viewModel as MenuItemViewModel?
        binding.viewModel = model
        // With no host activity, the model is still set on the binding but none of the three
        // streams is observed.
        val activity = itemView.findActivity() ?: return
        observeBound(model?.imageUrl, activity, Observer { url ->
            loadImage(this, url)
        })
        observeBound(model?.isBadgeVisible, activity, Observer { visible ->
            refreshLayout(this, visible)
        })
        observeBound(model?.badgeText, activity, Observer { text ->
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.dX).text = text
        })
    }

    companion object {
        fun create(parent: ViewGroup): MenuItemViewHolder {
            return MenuItemViewHolder(
                DataBindingUtil.inflate<MenuItemViewHolderBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.menu_item_view_holder, parent, false
                )
            )
        }

        /**
         * The placeholder colour shows while loading, the broken-image drawable replaces it if the
         * load fails, and centerCrop fills the rounded view.
         */
        internal fun loadImage(holder: MenuItemViewHolder, url: String) {
            val requestOptions = RequestOptions()
                .placeholder(R.color.image_placeholder)
                .error(AppCompatResources.getDrawable(holder.itemView.context, R.drawable.ic_broken_image_gray_small))
                .centerCrop()
            Glide.with(holder.itemView.context).load(ImageUrlHandler.buildUrl(url))
                .apply(requestOptions).into(holder.itemView.findViewById<RoundCornersImageView>(com.ellenia.direto.R.id.cj))
        }

        /**
         * Only a true value forces the two badge views to measure again; false does nothing,
         * leaving visibility changes to the layout.
         */
        internal fun refreshLayout(holder: MenuItemViewHolder, isBadgeVisible: Boolean) {
            if (isBadgeVisible) {
                holder.itemView.findViewById<TextView>(com.ellenia.direto.R.id.fN).requestLayout()
                holder.itemView.findViewById<FrameLayout>(com.ellenia.direto.R.id.fO).requestLayout()
            }
        }
    }
}
