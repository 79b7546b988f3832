/*
 * Binds a BrandHeaderViewModel to the brand header item. Its layoutInfo LiveData drives the logo
 * and background images loaded with Glide, and its loading LiveData starts and stops a loading
 * indicator. The login button opens a popup menu. bind remembers the bound view model so that the
 * two observer fields can be detached from it before they are attached to the new one, with the
 * hosting activity as lifecycle owner. setUpLayout and showMenu sit in the companion and take the
 * holder explicitly, reaching its views through itemView and binding.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ellenia.direto.R
import com.ellenia.direto.databinding.BrandHeaderViewHolderBinding
import com.ellenia.direto.extensions.dpToPx
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.BrandHeaderViewModel
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.RoundCornersImageView

class BrandHeaderViewHolder(private val binding: BrandHeaderViewHolderBinding) :
    BaseViewHolder(binding.root) {

    /**
     * Kept across binds so that a rebind can detach the same observer instances from the previous
     * view model. Without it, a recycled holder would keep reacting to that model's updates.
     */
    private var boundViewModel: BrandHeaderViewModel? = null

    /**
     * Stored as fields rather than created on each bind, so that removeObserver can match the
     * exact instance registered earlier.
     */
    private val layoutInfoObserver = Observer<BrandHeaderViewModel.LayoutInfo> {
        setUpLayout(this, it)
    }

    /**
     * Runs on each loading emission: true starts brandLoading and false stops it.
     */
    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading) {
            binding.brandLoading.start()
        } else {
            binding.brandLoading.stop()
        }
    }


    /**
     * Observers are removed from the old model before boundViewModel is reassigned. Swapping those
     * steps would remove them from the new model and leave the old registrations live.
     */
    override fun bind(data: Any?) {
        (data as BrandHeaderViewModel?).let {
            binding.viewModel = it
            // Setting the listener on every bind replaces the one from the previous bind, so
            // clicks never stack.
            itemView.findViewById<LinearLayout>(R.id.loginButton).setOnClickListener { showMenu(this) }

            boundViewModel?.layoutInfo?.removeObserver(layoutInfoObserver)
            boundViewModel?.loading?.removeObserver(loadingObserver)
            // The model is recorded before the activity check, so a bind with no activity still
            // detaches from the old model but leaves the new one unobserved.
            boundViewModel = it

            val activity = itemView.findActivity()
            if (activity == null) return

            // LiveData delivers its current value once the activity is at least started, so
            // setUpLayout and the loading state can run right after bind.
            it?.layoutInfo?.observe(activity, layoutInfoObserver)

            it?.loading?.observe(activity, loadingObserver)
        }

    }

    companion object {
        fun create(parent: ViewGroup) = BrandHeaderViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                com.ellenia.mahaloPoke.R.layout.brand_header_view_holder, parent, false
            )
        )

        fun setUpLayout(
            holder: BrandHeaderViewHolder,
            layoutInfo: BrandHeaderViewModel.LayoutInfo
        ) {

            // Square logos are center-cropped and rounded with Glide's RoundedCorners at a radius
            // of 30 pixels. Other logos load with default options.
            val options: RequestOptions = if (layoutInfo.isSquare) {
                RequestOptions().centerCrop().transform(RoundedCorners(30))
            } else {
                RequestOptions()
            }

            val logo = layoutInfo.logo
            // A null or empty logo makes no request, so the logo views keep whatever image they
            // already hold.
            if (!logo.isNullOrEmpty()) {
                Glide.with(holder.itemView.context)
                    .load(ImageUrlHandler.getUrl(logo))
                    .apply(options)
                    .listener(GlideListenerIdlingResource.create())
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // isSquare picks the target view: squareLogoImage for square logos and
                            // rectangularLogoImage for all others.
                            if (layoutInfo.isSquare) {
                                holder.itemView.findViewById<RoundCornersImageView>(R.id.squareLogoImage).setImageDrawable(
                                    resource
                                )
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.rectangularLogoImage).setImageDrawable(
                                    resource
                                )
                            }
                        }

                        // A failed load puts the broken-image drawable into squareLogoImage
                        // whatever shape was requested.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            holder.itemView.findViewById<RoundCornersImageView>(R.id.squareLogoImage).setImageDrawable(
                                AppCompatResources.getDrawable(
                                    holder.itemView.context,
                                    com.ellenia.mahaloPoke.R.drawable.ic_broken_image_black_96dp
                                )
                            )
                        }
                    })
            }

            val background = layoutInfo.background
            // Background sources are tried in order: image URL, then solid color, then a fixed
            // placeholder image. Each early return stops the later ones. For example, a blank
            // background with a color set paints that color and loads nothing.
            if (!background.isNullOrBlank()) {
                Glide.with(holder.itemView.context)
                    .load(ImageUrlHandler.getUrl(background))
                    .listener(GlideListenerIdlingResource.create())
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // Background images go through the binding's brImageView, the same
                            // view the color branch reaches by id.
                            holder.binding.brImageView.setImageDrawable(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            holder.binding.brImageView.setImageDrawable(
                                AppCompatResources.getDrawable(
                                    holder.itemView.context,
                                    com.ellenia.mahaloPoke.R.drawable.ic_broken_image_black_96dp
                                )
                            )
                        }
                    })
                return
            }

            val color = layoutInfo.color
            if (color != null) {
                // The Int color is applied as the view's background, not as its image drawable.
                holder.itemView.findViewById<ImageView>(R.id.brImageView).setBackgroundColor(color)
                return
            }

            // Reached only when the background is null or blank and the color is null.
            Glide.with(holder.itemView.context)
                .load(ImageUrlHandler.getUrl("https://static.app-cdn.example/img/placeholder_background_app.png"))
                .listener(GlideListenerIdlingResource.create())
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        holder.binding.brImageView.setImageDrawable(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        holder.binding.brImageView.setImageDrawable(
                            AppCompatResources.getDrawable(
                                holder.itemView.context,
                                com.ellenia.mahaloPoke.R.drawable.ic_broken_image_black_96dp
                            )
                        )
                    }
                })


        }

        /**
         * Returns without showing anything when findActivity finds no activity. Otherwise it shows
         * the popup as a dropdown anchored to the login button.
         */
        fun showMenu(viewHolder: BrandHeaderViewHolder) {
            val activity = viewHolder.itemView.findActivity()
            if (activity == null) return

            PopupWindow(activity).apply {

                contentView =
                    activity.layoutInflater.inflate(com.ellenia.mahaloPoke.R.layout.brand_header_popup_window, null)
                // Focusable lets the popup receive key events and touches. The transparent
                // ColorDrawable gives the window a background while the inflated layout supplies
                // all of its look.
                isFocusable = true
                setBackgroundDrawable(ColorDrawable(0))

                // offsetX is the button width minus 170 converted by dpToPx, measured from the
                // button's left edge. For example, a 400 px button with a 340 px conversion gives
                // 60, which places the popup 60 px right of that edge. offsetY drops it 8 dp
                // below.
                val offsetX = viewHolder.itemView.findViewById<LinearLayout>(R.id.loginButton).width - 170.dpToPx()
                val offsetY = 8.dpToPx()

                showAsDropDown(
                    viewHolder.itemView.findViewById<LinearLayout>(R.id.loginButton),
                    offsetX,
                    offsetY
                )

                // A tap anywhere on the popup content dismisses it. This listener does nothing
                // else with the tap.
                contentView.setOnClickListener {
                    dismiss()
                }
            }
        }
    }


}
