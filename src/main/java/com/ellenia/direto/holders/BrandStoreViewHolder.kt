/*
 * Binds a brand store row and loads its store image whenever the view model's logoUrl LiveData
 * emits. bind detaches the observer from the previous view model, stores the new one and observes
 * its logoUrl with the host activity as lifecycle owner. LogoUrlObserver forwards each non-null
 * URL to loadImage, which starts a Glide request with a placeholder colored from the current store
 * name.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.databinding.BrandStoreViewHolderBinding
import com.ellenia.direto.extensions.getActivity
import com.ellenia.direto.extensions.toColor
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.RoundCornersImageView

class BrandStoreViewHolder(private val binding: BrandStoreViewHolderBinding) : BaseViewHolder(binding.root) {

    /**
     * The only handle on the old logoUrl, so bind must remove the observer before overwriting this
     * field.
     */
    private var viewModel: BrandStoreViewModel? = null

    private val logoUrlObserver = LogoUrlObserver(this)

    override fun bind(obj: Any?) {
        viewModel?.logoUrl?.removeObserver(logoUrlObserver)
        viewModel = obj as BrandStoreViewModel?
        binding.viewModel = viewModel

        // Without a host activity, logo URL changes are not observed.
        val activity = binding.root.getActivity() ?: return
        viewModel?.logoUrl?.observe(activity, logoUrlObserver)
    }

    companion object {
        fun create(parent: ViewGroup): BrandStoreViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<BrandStoreViewHolderBinding>(inflater,
                    com.ellenia.mahaloPoke.R.layout.brand_store_view_holder, parent, false)
            return BrandStoreViewHolder(binding)
        }

        /**
         * Declared as an extension inside the companion, so callers outside the class need the
         * companion in scope, as LogoUrlObserver does with with(BrandStoreViewHolder).
         */
        fun BrandStoreViewHolder.loadImage(image: String) {
            // Falls back to a light gray placeholder when the store has no color of its own
            val placeholderColor = viewModel?.storeName?.value?.toColor() ?: Color.LTGRAY

            // The flat ColorDrawable shows until the image arrives; gray is also used when there
            // is no view model, storeName or value, or when toColor gives null.
            val options = RequestOptions()
                    .centerCrop()
                    .placeholder(ColorDrawable(placeholderColor))

            Glide.with(itemView.context)
                    .load(ImageUrlHandler.resolve(image))
                    .apply(options)
                    .listener(GlideListenerIdlingResource.listener())
                    .into(itemView.findViewById<RoundCornersImageView>(R.id.storeImage))
        }
    }
}

internal class LogoUrlObserver(private val holder: BrandStoreViewHolder) : Observer<String> {
    // logoUrl carries the store's logo URL
    override fun onChanged(url: String?) {
        url ?: return
        with(BrandStoreViewHolder) { holder.loadImage(url) }
    }
}
