/*
 * Binds a menu header model to a list row and loads its cover and logo images with Glide whenever
 * their LiveData URLs emit. The two observers are kept as fields so the same instances can be
 * detached from the previous model before the row is bound to a new one, which stops an old model
 * from writing into a reused row. Each load first stores a new GlideListenerIdlingResource
 * listener on the holder and passes it to Glide. The logo view also opens a photo intent for its
 * URL when tapped.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.MenuHeaderViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.GlideListenerIdlingResource.Listener
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.widgets.RoundCornersImageView

class MenuHeaderViewHolder(private val binding: MenuHeaderViewHolderBinding) :
    BaseViewHolder(binding.getRoot()) {

    private var logoListener: Listener<Drawable>? = null
    private var imageListener: Listener<Drawable>? = null

    /**
     * Held as fields rather than made per bind, because removeObserver in bind must be given the
     * exact instance that was registered.
     */
    private val coverObserver = Observer<String> { url -> loadImage(this, url) }
    private val logoObserver = Observer<String> { url -> loadLogo(this, url) }

    override fun bind(viewModel: Any?) {
        val model = viewModel as MenuHeaderViewModel?
        binding.viewModel?.coverPhotoUrl?.removeObserver(coverObserver)
        binding.viewModel?.logoPhotoUrl?.removeObserver(logoObserver)
        binding.viewModel = model
        val activity= itemView.findActivity()
        // Without a host activity the model is still set on the binding, but no observers are
        // attached, so no image loads for this bind.
        if(activity != null) {
            model?.coverPhotoUrl?.observe(activity, coverObserver)
            model?.logoPhotoUrl?.observe(activity, logoObserver)
        }
        // mutate gives this background its own state, so the alpha change does not spread to other
        // views sharing the same drawable; 15 of 255 is about 6% opacity.
        val drawable = itemView.findViewById<ConstraintLayout>(R.id.Z).background.mutate()
        drawable.alpha = 15
    }

    companion object{
        fun create(parent: ViewGroup): MenuHeaderViewHolder {
            return  MenuHeaderViewHolder(DataBindingUtil.inflate<MenuHeaderViewHolderBinding>(LayoutInflater.from(parent.context),
                com.ellenia.mahaloPoke.R.layout.menu_header_view_holder, parent, false))
        }
        /**
         * A null URL still replaces the stored listener but loads nothing and leaves the click
         * listener untouched.
         */
        internal fun loadLogo(holder: MenuHeaderViewHolder, url: String?) {
            holder.logoListener = GlideListenerIdlingResource.create<Drawable>()
            if (url != null) {
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .placeholder(com.ellenia.mahaloPoke.R.color.gray50)
                Glide.with(holder.itemView.context).load(ImageUrlHandler.buildUrl(url)).apply(requestOptions).listener( holder.logoListener).into(holder.itemView.findViewById<RoundCornersImageView>(R.id.db))
                holder.itemView.findViewById<RoundCornersImageView>(R.id.db).apply {
                    setOnClickListener {
                        holder.itemView.context.startActivity(IntentsFactory.createPhotoIntent(holder.itemView.context, url))
                    }
                }
            }
        }

        /**
         * Like loadLogo, the listener is replaced even when the URL is null and the method then
         * returns without loading.
         */
        internal fun loadImage(holder: MenuHeaderViewHolder, url: String?) {
            holder.imageListener = GlideListenerIdlingResource.create<Drawable>()
            if (url == null) {
                return
            }
            val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(com.ellenia.mahaloPoke.R.color.image_placeholder)
            Glide.with(holder.itemView.context).load(ImageUrlHandler.buildUrl(url)).apply(requestOptions).listener(holder.imageListener).into(holder.itemView.findViewById<ImageView>(R.id.F))
        }
    }
}
